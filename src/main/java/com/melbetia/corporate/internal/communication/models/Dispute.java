/*
 * Declares an empty model type with no fields or behaviour.
 */
package com.melbetia.corporate.internal.communication.models;

public class Dispute {
}
