package com.velratix.talrizo.tv.module.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.model.TvRecommend;
import app.info.cache.InfoManager;
import app.api.response.BaseResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;

import com.velratix.talrizo.tv.app.AppNavigator;
import com.velratix.talrizo.tv.app.BaseActivityTV;
import com.velratix.talrizo.tv.app.BaseGridFragmentTV;
import com.velratix.talrizo.tv.app.FocusHost;
import com.velratix.talrizo.tv.app.UrlDispatcher;
import com.velratix.talrizo.tv.module.billing.pay.PayHelper;
import com.talrizo.core.app.DataModel;
import com.talrizo.core.ui.gridview.HorizontalGridView;
import com.talrizo.core.ui.imageview.LazyLoadingImageView;
import com.talrizo.core.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class AppBonusListFragment extends BaseGridFragmentTV {

    private RecommendAdapter bonusAdapter;

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            Object tag = view.getTag();
            if (tag instanceof Integer) {
                int id = (Integer) tag;
                InfoManager.getInstance().addTvBonusRecommends(getContext(), id);

                List<TvRecommend> list = InfoManager.getInstance().getTvRecommends();

                if (list != null && list.size() >= 0) {
                    for (TvRecommend recommend : list) {
                        if (recommend != null) {
                            if (recommend.getId() == id) {
                                openRecommend(recommend);
                            }
                        }
                    }
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupTouchListeners();
        return inflater.inflate(LayoutIds.main_dance_recommend_list, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bonusAdapter = null;
    }

    @Override
    protected void initWithArguments(Bundle arguments) {
        super.initWithArguments(arguments);

        HorizontalGridView gridView = (HorizontalGridView) findViewSafe(ViewIds.gridView);
        gridView.setAdapter(bonusAdapter = new RecommendAdapter());
        addGridListeners(gridView);

        onGridSelectionLost();


        reloadUiIfAttached();

        // The recommendations of the bonus slot come from the server; the list shows them once
        // they arrive.
        InfoManager.getInstance().queryTvRecommends(getContext(), PayHelper.isVipMember(), 20998, new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse result) {
                reloadUiIfAttached();
            }
        });
    }

    @Override
    protected void reloadUi(DataModel result) {

        List<TvRecommend> list = InfoManager.getInstance().getTvRecommends();

        if (list != null && list.size() >= 0) {
            bonusAdapter.setRecommendList(list);
            bonusAdapter.notifyDataSetChanged();
        }

    }

    private void openRecommend(TvRecommend recommend) {

        if (recommend.getUrl() != null && recommend.getUrl().trim().length() > 0) {
            boolean res = UrlDispatcher.dispatchUrl((BaseActivityTV) getActivity(), recommend.getUrl(), null, null);
            if (!res) {
                View layout = View.inflate(getActivity(), LayoutIds.dialog_activity_toast, null);
                TextView contentTextView = (TextView) layout.findViewById(ViewIds.content);
                contentTextView.setText("当前版本不支持, 请关注下载最新版");

                prepareForAction();
                ViewUtils.showDialogForDuration(this, layout, 3000L);
            }
        } else {
            boolean hasVideo = recommend.getVideo() != null && recommend.getVideo().trim().length() > 0;
            boolean hasPhoto = recommend.getPhoto() != null && recommend.getPhoto().trim().length() > 0;

            if (hasVideo) {
                prepareForAction();
                AppNavigator.playVideoPreview(this, recommend.getVideo(), true);
            }
        }
    }

    private class RecommendViewHolder extends RecyclerView.ViewHolder {

        public RecommendViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class RecommendAdapter extends RecyclerView.Adapter<RecommendViewHolder> {
        List<TvRecommend> recommendItems = new ArrayList<>();

        @Override
        public void onBindViewHolder(RecommendViewHolder holder, int position) {
            TvRecommend recommend = recommendItems.get(position);
            holder.itemView.setTag(recommend.getId());

            LazyLoadingImageView image = (LazyLoadingImageView) holder.itemView.findViewById(ViewIds.bonus_image);
            image.loadImage(recommend.getPhoto(), "");

            boolean hasShow = InfoManager.getInstance().isTvBonusRecommend(recommend.getId());
            if (hasShow) {
                holder.itemView.findViewById(ViewIds.newIndicator).setVisibility(View.GONE);
            } else {
                holder.itemView.findViewById(ViewIds.newIndicator).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return recommendItems != null ? recommendItems.size() : 0;
        }


        public void setRecommendList(List<TvRecommend> list) {
            recommendItems.clear();
            recommendItems.addAll(list);

        }

        @Override
        public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(getContext()).inflate(LayoutIds.bonus_item, parent, false);

            item.setEnabled(true);
            item.setClickable(true);
            item.setFocusable(true);
            item.setFocusableInTouchMode(true);
            item.setBackgroundColor(getResources().getColor(ColorIds.transparent));
            item.setOnClickListener(itemClickListener);

            return new RecommendViewHolder(item);
        }
    }

    public boolean handleKey(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
            return true;
        }
        touchActive = true;
        pressed = false;

        if (!focusRequested) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return false;
            }

            requestGridFocus();
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            releaseGridFocus();
            onGridSelectionLost();
            ((DanceMainActivity) getActivity()).requestTopFocus();
            return true;
        }

        return false;
    }

    @Override
    public void onGridSelected() {
        if (selectedView != null) {
            View userView = selectedView.findViewById(ViewIds.bonus);
            ((FocusHost) getActivity()).startViewFocus(userView);
        }
    }

    @Override
    public boolean isSelectablePosition(int position) {
        return false;
    }

    @Override
    public void onGridSelectionLost() {
        ((FocusHost) getActivity()).clearFocus();
    }

}
