package com.melbetia.corporate.internal.communication.response;

/**
 * Reply to "getCorporateDisputes". Only its success and message are read.
 */
public class HelpAndSupportDisputeResponse extends CommonResponse {
}
