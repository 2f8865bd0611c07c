/*
 * Adds infinite scrolling and a loading row to the cardslib RecyclerView card adapter.
 * setEndlessBehavior attaches a scroll listener that calls the OnLoadMoreListener once the last
 * visible position comes within a threshold of the end, then blocks further calls until
 * setItemLoaded. A null entry in the card list is drawn as a spinner row through its own view type
 * and LoadingViewHolder. The threshold, the loading flag and the layout manager are shared between
 * the setup method and the listener.
 */
package com.calrorel.dmi.museums_pool.common.adapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.calrorel.dmi.museums_pool.R;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.recyclerview.internal.CardArrayAdapter;

import java.util.List;

public class EndlessCardArrayRecyclerViewAdapter extends CardArrayAdapter {

    private OnLoadMoreListener mOnLoadMoreListener;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Distance from the end, in items, at which loading triggers; setEndlessBehavior multiplies it
     * by a grid's span count, so a later setVisibleItemCount replaces the multiplied value.
     */
    private int mVisibleItemCount = 5;
    private int mLastVisibleItem, mTotalItemCount;
    /**
     * Starts true, so no load is requested until setItemLoaded is first called.
     */
    private boolean mIsLoading = true;

    public EndlessCardArrayRecyclerViewAdapter(Context context, List<Card> cards) {
        super(context, cards);
    }

    /**
     * Largest of the per-span last positions; an empty array gives 0.
     */
    private int getLastVisibleItem(int[] last) {
        int maxSize = 0;
        for (int i = 0; i < last.length; i++) {
            if (i == 0) {
                maxSize = last[i];
            } else if (last[i] > maxSize) {
                maxSize = last[i];
            }
        }
        return maxSize;
    }

    @Override
    public int getItemCount() {
        // A null card list reports no items.
        return (super.mCards == null) ? 0 : super.getItemCount();
    }

    // A null card marks the loading row
    @Override
    public int getItemViewType(int position) {
        return super.mCards.get(position) == null ? 999 : super.getItemViewType(position);
    }

    @Override
    public CardArrayAdapter.CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        if (viewType == 999) {
            View view = LayoutInflater.from(super.mContext).inflate(R.layout.card_loading, viewGroup, false);
            return new LoadingViewHolder(view);
        }

        return super.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(CardArrayAdapter.CardViewHolder viewHolder, int position) {

        if (viewHolder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) viewHolder).progressBar.setIndeterminate(true);
        } else {
            super.onBindViewHolder(viewHolder, position);
        }

    }

    /**
     * Call once, after the layout manager is set: each call multiplies the threshold by the span
     * count again and adds another listener.
     */
    public void setEndlessBehavior(RecyclerView mRecyclerView) {
        mLayoutManager = mRecyclerView.getLayoutManager();
        if (mLayoutManager instanceof GridLayoutManager) {
            mVisibleItemCount *= ((GridLayoutManager) mLayoutManager).getSpanCount();
        } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            mVisibleItemCount *= ((StaggeredGridLayoutManager) mLayoutManager).getSpanCount();
        }

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mTotalItemCount = mLayoutManager.getItemCount();
                if (mLayoutManager instanceof LinearLayoutManager) {
                    mLastVisibleItem = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
                } else if (mLayoutManager instanceof GridLayoutManager) {
                    mLastVisibleItem = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
                } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
                    int[] last = ((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(null);
                    mLastVisibleItem = getLastVisibleItem(last);
                }
                // With threshold 10 and 40 items, reaching position 30 gives 40 <= 40 and requests
                // more; the flag is set even when no listener is registered.
                if ((!mIsLoading) && (mTotalItemCount <= (mLastVisibleItem + mVisibleItemCount))) {
                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }
                    mIsLoading = true;
                }
            }
        });
    }

    /**
     * Re-arms the trigger; call it after new cards are added, or further scrolling never loads
     * again.
     */
    public void setItemLoaded() {
        mIsLoading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setVisibleItemCount(int count) {
        mVisibleItemCount = count;
    }

    public interface OnLoadMoreListener {
        public void onLoadMore();
    }

    private class LoadingViewHolder extends CardArrayAdapter.CardViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View loadingView) {
            super(loadingView);
            progressBar = (ProgressBar) loadingView.findViewById(R.id.progressBar);
            // Gives the loading row's spinner a CircularProgressDrawable in place of its default
            // indeterminate drawable.
            CircularProgressDrawable loadingDrawable = new CircularProgressDrawable(mContext);
            progressBar.setIndeterminateDrawable(loadingDrawable);
        }
    }

}
