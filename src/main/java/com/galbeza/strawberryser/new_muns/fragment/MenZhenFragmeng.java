package com.galbeza.strawberryser.new_muns.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.fragment.BaseFragment;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.menzhen.activity.MenZhenDetailsActivity;
import com.galbeza.strawberryser.menzhen.adapter.MenZhenAdapter;
import com.galbeza.strawberryser.model.MenZhenListModel;
import com.galbeza.strawberryser.network.IsHaveNetWork;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.utils.StoreUtil;
import com.galbeza.strawberryser.widget.MyPtrClassicFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * @说明：门诊 — the clinic list tab. Lists the clinic services from the server; a row opens the
 * clinic's details, its button starts choosing a doctor. When a details screen finds a clinic full,
 * it broadcasts {@link #ACTION_MENZHEN_FULL} with "menzhenId" and the row here turns full too.
 */
public class MenZhenFragmeng extends BaseFragment implements AdapterView.OnItemClickListener {

    /** Sent by MenZhenDetailsActivity when the clinic it shows is full. */
    public static final String ACTION_MENZHEN_FULL = "com.galbeza.strawberryser.new_muns.fragment.MenZhenFragmeng";

    private View view;
    private MyPtrClassicFrameLayout mPtrFrameLayout;
    private ListView menzhen_list;
    private TextView no_data_text;
    private MenZhenAdapter mAdapter;

    /**
     * The arguments Bundle is empty; it is attached so the framework can recreate the fragment.
     */
    public static MenZhenFragmeng getInstance() {
        // An empty Bundle is attached anyway, so the fragment has arguments when the framework
        // recreates it.
        MenZhenFragmeng sf = new MenZhenFragmeng();
        Bundle b = new Bundle();
        sf.setArguments(b);
        return sf;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragmnet_menzheng, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPtrFrameLayout = (MyPtrClassicFrameLayout) view.findViewById(R.id.ptr_scroll_content);
        menzhen_list = (ListView) view.findViewById(R.id.menzhen_list);
        no_data_text = (TextView) view.findViewById(R.id.no_data_text);
        menzhen_list.setOnItemClickListener(this);
        // Pull-to-refresh reloads the list; it starts only while the list is at its top.
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the ListView itself, so a pull starts only when the list is scrolled to
                // its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, menzhen_list, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister in onDestroyView; both run once per view, and unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        getActivity().registerReceiver(receiver, new IntentFilter(ACTION_MENZHEN_FULL));
        // The first load; later loads come only from pull-to-refresh.
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must stay paired with the register in onActivityCreated.
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * 请求门诊列表
     */
    private void getData() {
        if (!IsHaveNetWork.isNetworkConnected(getActivity())) {
            // Ends a pull that is already running, since no request will finish it.
            mPtrFrameLayout.refreshComplete();
            Toast.makeText(getActivity(), R.string.connect_failuer_toast, Toast.LENGTH_LONG).show();
            return;
        }
        // getActivity() is null once detached; ActivityCallback then shows no toast.
        RetrofitUtils.createApi(KangZhiUserApi.class).menzhenlist(new RetrofitUtils.ActivityCallback<MenZhenListModel>(getActivity()) {
            @Override
            public void success(MenZhenListModel menZhenListModel, Response response) {
                // The answer may arrive after the fragment is detached, when its views and
                // getActivity() can no longer be used.
                if (!isAdded()) {
                    return;
                }
                mPtrFrameLayout.refreshComplete();
                // 10000 is the success status; for any other status the previous adapter stays in
                // place.
                if (menZhenListModel.status == 10000) {
                    // A new adapter for each answer, so a refresh replaces the whole list.
                    mAdapter = new MenZhenAdapter(getActivity(), menZhenListModel.data);
                    menzhen_list.setAdapter(mAdapter);
                    // A null list and an empty one both show the no-data text.
                    boolean empty = menZhenListModel.data == null || menZhenListModel.data.isEmpty();
                    no_data_text.setVisibility(empty ? View.VISIBLE : View.GONE);
                    if (!empty) {
                        // The history tab shows its 门诊室 tile once clinics are open to the user.
                        StoreUtil.setShareData(getActivity(), "haveMenzhen", "1");
                    }
                } else {
                    // The old rows stay visible under the no-data text.
                    no_data_text.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                // Stops the spinner only while the fragment is still attached to its activity.
                if (isAdded()) {
                    mPtrFrameLayout.refreshComplete();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on MenZhenAdapter returning MenZhenData from getItem.
        MenZhenListModel.MenZhenData item = (MenZhenListModel.MenZhenData) parent.getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), MenZhenDetailsActivity.class);
        intent.putExtra("menzhenId", item.id);
        startActivity(intent);
    }

    /** Marks the clinic named by "menzhenId" as full in the list. */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Before the first successful answer there is no adapter, and the broadcast is
            // dropped.
            if (mAdapter != null) {
                // The id may be null when the sender left it out; setItemFull receives it as it
                // is.
                mAdapter.setItemFull(intent.getStringExtra("menzhenId"));
            }
        }
    };
}
