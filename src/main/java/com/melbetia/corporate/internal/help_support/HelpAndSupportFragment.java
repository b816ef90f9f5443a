/*
 * Lists the user's support queries and opens a chat for the tapped one, as a dispute or a plain
 * query according to the item's type. Each onResume shows the progress dialog and emits
 * getSupportQueries. That reply refills list and then emits getCorporateDisputes, whose reply
 * closes the dialog, so the two requests run one after the other. Both listeners are added in
 * onViewCreated and removed in onDestroy, and each reply is posted through handler before it
 * touches the views. The dispute reply is checked only for success, and its data does not enter
 * the list.
 */
package com.melbetia.corporate.internal.help_support;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.adaptor.HelpAndSupportAdaptor;
import com.melbetia.corporate.internal.communication.models.QueriesModel;
import com.melbetia.corporate.internal.communication.response.HelpAndSupportDisputeResponse;
import com.melbetia.corporate.internal.communication.response.HelpAndSupportQueriesResponse;
import com.melbetia.corporate.internal.communication.sockets.FixBugListener;
import com.melbetia.corporate.internal.communication.sockets.WebIO;
import com.melbetia.corporate.internal.main.CommonActivity;
import com.melbetia.corporate.internal.progress.DialogFactory;
import com.melbetia.corporate.internal.utils.ActivityUtils;
import com.melbetia.corporate.internal.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

import org.json.JSONObject;

public class HelpAndSupportFragment extends Fragment {

    public static final String TAG = HelpAndSupportFragment.class.getName();
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.cross_img)
    ImageView crossImg;
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.emptyList)
    TextView emptyList;
    @BindView(R.id.toolbar_tv)
    TextView toolbarTv;
    @BindView(R.id.new_query)
    Button newQuery;

    /**
     * Shared by both listeners: emitGetQuery shows it and the dispute reply dismisses it.
     */
    private Dialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_help_support, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    private HelpAndSupportAdaptor helpAndSupportAdaptor;

    /**
     * Passed to the adaptor and refilled in place by the queries listener.
     */
    private List<QueriesModel> list = new ArrayList<>();
    private Handler handler = new Handler();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The title comes from the KEY_TITLE_NAME argument, so arguments must be set before this
        // runs.
        toolbarTv.setText(getArguments().getString(CommonActivity.KEY_TITLE_NAME));
        // Built once per view and shown again by each emitGetQuery.
        progressDialog = DialogFactory.createProgressDialog(getContext(), false);

        // Add, remove, move and change animations each last 1000 ms.
        SlideInUpAnimator animator = new SlideInUpAnimator(new OvershootInterpolator(0.5f));
        recycleView.setItemAnimator(animator);
        recycleView.getItemAnimator().setAddDuration(1000);
        recycleView.getItemAnimator().setRemoveDuration(1000);
        recycleView.getItemAnimator().setMoveDuration(1000);
        recycleView.getItemAnimator().setChangeDuration(1000);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(linearLayoutManager);

        // A type of "dispute", in any letter case, opens the chat with the trip flag set to true;
        // any other type opens a plain query chat. A null type would throw here.
        helpAndSupportAdaptor = new HelpAndSupportAdaptor(getContext(), list) {
            @Override
            protected void onClick(QueriesModel model) {

                if (model.getType().equalsIgnoreCase("dispute")) {
                    ActivityUtils.startChatActivity(getContext(), model.get_id(), true);

                } else {
                    ActivityUtils.startChatActivity(getContext(), model.get_id());
                }

            }
        };

        // The adaptor is wrapped twice, ScaleIn around SlideInBottom around it, while
        // notifyDataSetChanged is still called on the inner adaptor. setFirstOnly(false) replays
        // the slide each time an item is bound, not only on its first showing.
        SlideInBottomAnimationAdapter animationAdapter = new SlideInBottomAnimationAdapter(helpAndSupportAdaptor);

        animationAdapter.setFirstOnly(false);
        animationAdapter.setDuration(1000);
        animationAdapter.setInterpolator(new OvershootInterpolator());

        recycleView.setAdapter(new ScaleInAnimationAdapter(animationAdapter));
        WebIO.getInstance().addEvent("getSupportQueries", listner);
        WebIO.getInstance().addEvent("getCorporateDisputes", listnerDispute);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a chat or a new query reloads the list.
        emitGetQuery();


    }

    private void emitGetQuery() {
        if (progressDialog != null) progressDialog.show();

        JSONObject object = new JSONObject();
        WebIO.getInstance().emit("getSupportQueries", object);
    }

    /**
     * Replaces list with the server's queries and switches the empty label. For example, four
     * queries hide emptyList, while zero queries show it.
     */
    private FixBugListener listner = new FixBugListener() {
        @Override
        public void call(final String s) {


            if (handler != null) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {


                        System.out.println("getSupportQueries" + s);

                        try {
                            HelpAndSupportQueriesResponse responces = new Gson().fromJson(s, HelpAndSupportQueriesResponse.class);
                            if (responces.isSuccess()) {
                                if (list.size() > 0) {
                                    list.clear();

                                }


                                if (responces.getQueries().size() > 0) {
                                    list.addAll(responces.getQueries());
                                }

                                helpAndSupportAdaptor.notifyDataSetChanged();


                                if (list.size() > 0) {

                                    // emptyList is null once the view is unbound, which can happen
                                    // while a reply is still waiting in handler.
                                    if (emptyList != null)
                                        emptyList.setVisibility(View.GONE);

                                } else {
                                    if (emptyList != null)
                                        emptyList.setVisibility(View.VISIBLE);

                                }


                            } else {
                                Utils.showErrorMessage(getContext(), responces.getMessage());
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // A parse error or any other exception, including a null queries list,
                            // lands here with the generic message.
                            Utils.showErrorMessage(getContext(), getString(R.string.something_went_wrong));
                        }

                        // Called after success, failure or exception alike, so the dispute
                        // request, and with it the dialog dismissal, always follows.
                        emitGetDispute();
                    }
                });


            }
        }
    };

    private void emitGetDispute() {
        JSONObject object = new JSONObject();
        WebIO.getInstance().emit("getCorporateDisputes", object);
    }

    private FixBugListener listnerDispute = new FixBugListener() {
        @Override
        public void call(final String s) {
            if (handler != null) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Dismissed before parsing, so the dialog closes even if this reply fails.
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        System.out.println("getSupportQueries" + s);

                        try {
                            HelpAndSupportDisputeResponse responces = new Gson().fromJson(s, HelpAndSupportDisputeResponse.class);
                            // Only a failure is reported; a successful reply changes nothing on
                            // screen.
                            if (!responces.isSuccess()) {
                                Utils.showErrorMessage(getContext(), responces.getMessage());
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Utils.showErrorMessage(getContext(), getString(R.string.something_went_wrong));
                        }
                    }
                });


            }
        }
    };

    @OnClick({R.id.cross_img, R.id.new_query})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cross_img:
                // The close icon finishes the whole host activity instead of popping a back-stack
                // entry.
                getActivity().finish();

                break;
            case R.id.new_query:
                // Opens the new-query screen; the list reloads through onResume on return.
                ActivityUtils.startCommonCustomActivity(getContext(), NewQueryFragment.TAG, getString(R.string.new_query), null);

                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog does not outlive the fragment's window.
        if (progressDialog != null) {
            progressDialog.dismiss();

        }
        // Removal uses the same event names and listener objects that onViewCreated added.
        WebIO.getInstance().remove("getSupportQueries", listner);
        WebIO.getInstance().remove("getCorporateDisputes", listnerDispute);
    }
}
