/*
 * Shows a list of Recommend entries as image-only items. PlanListRecyclerViewAdapter uses it as
 * the adapter of each plan's DiscreteScrollView. onCreateViewHolder inflates the item layout and
 * keeps its ImageView. onBindViewHolder loads the entry's image URL into that view with Glide,
 * cropped to fill it. The placeholder and error drawables depend on the platform version.
 */
package com.calrorel.dmi.museums_pool.ui.museum.adapter;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.plan.Recommend;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class RecommendListRecyclerViewAdapter
        extends RecyclerView.Adapter<RecommendListRecyclerViewAdapter.ViewHolder> {

    /**
     * The caller's list is kept by reference. Its size sets the number of carousel items.
     */
    private List<Recommend> mRecommendList;

    public RecommendListRecyclerViewAdapter(List<Recommend> recommendList) {
        mRecommendList = recommendList;
    }

    @Override
    public int getItemCount() {
        return mRecommendList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int placeholder, error;
        Recommend recommend = mRecommendList.get(position);

        // API 21 and above use the vector icons. Earlier versions use the raster ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            placeholder = R.drawable.ic_vector_museumpool;
            error = R.drawable.ic_vector_broken_image;
        } else {
            placeholder = R.drawable.ic_museumpool;
            error = R.drawable.ic_broken_image;
        }

        DrawableTypeRequest<String> request = Glide.with(holder.itemView.getContext()).load(recommend.getImageUrl());
        // Caching both the source and the transformed image lets items that scroll back into view
        // reload without another download.
        request.diskCacheStrategy(DiskCacheStrategy.ALL);
        request.placeholder(placeholder);
        request.error(error);
        request.centerCrop();
        // This call starts the load, so every option must already be set on the request. A
        // recycled ImageView drops its previous request.
        request.into(holder.ivRecommend);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recommend, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivRecommend;

        ViewHolder(View v) {
            super(v);
            ivRecommend = v.findViewById(R.id.imageview_recommend);
        }

    }
}
