/*
 * Lists call center categories in a RecyclerView and forwards taps to the presenter. initPresenter
 * creates a CallCenterPresenter for this view. When showCategories delivers the items, a vertical
 * LinearLayoutManager and a GenericListItemAdapter are installed. The adapter's click listener
 * passes the tapped position to callCategory, so that cast only holds while presenter is the
 * CallCenterPresenter created here.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.adapters.GenericListItemAdapter;
import com.teldenex.unified.ui.presenters.CallCenterPresenter;
import com.teldenex.unified.ui.viewmodel.Item;

import java.util.List;

public class CallCenterFragment extends BaseFragment implements CallCenterPresenter.ICallCenterView {
    @BindView(R.id.call_center_list)
    RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
        this.rootView = layoutInflater.inflate(R.layout.fragment_call_center, viewGroup, false);
        ButterKnife.bind(this, this.rootView);
        return this.rootView;
    }

    @Override
    public void showCategories(List<Item> items) {
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // relayout of itself when items change.
        mRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new GenericListItemAdapter(items);
        mRecyclerView.setAdapter(adapter);

        ((GenericListItemAdapter) adapter).setItemClickListener(new GenericListItemAdapter.OnItemClicked() {
            @Override
            public void onItemClick(int position) {
                ((CallCenterPresenter) CallCenterFragment.this.presenter).callCategory(position);
            }
        });
    }

    @Override
    public void initPresenter() {
        presenter = new CallCenterPresenter(getActivity(), this);
        presenter.setLoading(initialized);
    }
}
