/*
 * Shows a list of Recommend entries as rows, each with a remote image and the entry's name under
 * it. onCreateViewHolder inflates the row layout and caches its two views in ViewHolder.
 * onBindViewHolder then fills them for each position. Images load through Glide, with placeholder
 * and error drawables picked by platform version.
 */
package com.calrorel.dmi.museums_pool.ui.museum.adapter;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.plan.Recommend;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class NavigateListRecyclerViewAdapter
        extends RecyclerView.Adapter<NavigateListRecyclerViewAdapter.ViewHolder> {

    /**
     * The same list instance passed to the constructor, not a copy. Later changes to it appear
     * only after the adapter is notified.
     */
    private List<Recommend> mRecommendList;

    public NavigateListRecyclerViewAdapter(List<Recommend> recommendList) {
        mRecommendList = recommendList;
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the list, so a null list would fail here.
        return mRecommendList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int placeholder, error;
        Recommend recommend = mRecommendList.get(position);

        // On API 21 (Lollipop) and above the vector drawables are used. Older versions get the
        // raster versions of the same two icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            placeholder = R.drawable.ic_vector_museumpool;
            error = R.drawable.ic_vector_broken_image;
        } else {
            placeholder = R.drawable.ic_museumpool;
            error = R.drawable.ic_broken_image;
        }

        // The Glide request is tied to the row's context, so Glide can stop the load when that
        // screen goes away.
        DrawableTypeRequest<String> request = Glide.with(holder.itemView.getContext()).load(recommend.getImageUrl());
        // ALL caches both the downloaded source and the resized result, so a recycled row can
        // reload its image without going to the network.
        request.diskCacheStrategy(DiskCacheStrategy.ALL);
        request.placeholder(placeholder);
        request.error(error);
        request.centerCrop();
        // into() starts the load, so the options above must be set before this call. Loading into
        // a recycled ImageView replaces any earlier request on it.
        request.into(holder.ivNavigate);

        holder.tvNavigate.setText(recommend.getName());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_navigate, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivNavigate;
        TextView tvNavigate;

        public ViewHolder(View itemView) {
            super(itemView);
            ivNavigate = itemView.findViewById(R.id.imageview_navigate);
            tvNavigate = itemView.findViewById(R.id.textview_navigate);
        }

    }
}
