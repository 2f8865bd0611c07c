/*
 * Lists plans, one row each, with a title, a horizontal carousel of the plan's recommended images
 * and a start button. Each bind gives the carousel a new RecommendListRecyclerViewAdapter and sets
 * click listeners. Those listeners capture that bind's position. Tapping a row stores its position
 * in mRowIndex, notifies the listener and rebinds every row, so only the selected row is drawn
 * gray. onCreateViewHolder must run before any bind, because binding reads string resources
 * through mPlanView.
 */
package com.calrorel.dmi.museums_pool.ui.museum.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.plan.Plan;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.Orientation;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class PlanListRecyclerViewAdapter
        extends RecyclerView.Adapter<PlanListRecyclerViewAdapter.ViewHolder> {

    /**
     * The selected row index. It starts at 0, so the first plan is highlighted before any tap.
     */
    private int mRowIndex = 0;
    /**
     * This holds whichever item view was inflated most recently, not the row that was clicked;
     * onItemClick receives the clicked row's own view.
     */
    private View mPlanView;
    private List<Plan> mPlanList;
    private OnItemClickListener mItemClickListener;
    private OnStartButtonClickListener mStartButtonClickListener;

    public PlanListRecyclerViewAdapter(List<Plan> planList) {
        mPlanList = planList;
    }

    @Override
    public int getItemCount() {
        return mPlanList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Plan plan = mPlanList.get(position);

        // mPlanView is only used here to reach resources. Any inflated row works, since
        // RecyclerView always creates a holder before binding it.
        String planName = mPlanView.getResources().getString(R.string.fragment_recommend_plan_name_prefix)
                + plan.getName();
        holder.tvPlan.setText(planName);

        DiscreteScrollView scrollView = holder.svPlan;
        // Each bind builds a new carousel adapter for this plan. A recycled row therefore never
        // shows the previous plan's images.
        scrollView.setAdapter(new RecommendListRecyclerViewAdapter(plan.getRecommends()));

        //setting some suggested and build-in params
        scrollView.setOrientation(Orientation.HORIZONTAL);
        scrollView.setOffscreenItems(0);
        // The carousel opens on the third recommendation (index 2) rather than the first.
        scrollView.scrollToPosition(2);
        scrollView.setOverScrollEnabled(false);
        scrollView.setSlideOnFling(true);

        holder.llPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured when this row was last bound. It stays correct
                // because the listener is replaced on every bind.
                mRowIndex = position;

                // The listener gets the whole row view, not the tapped layout.
                if (mItemClickListener != null && mRowIndex != RecyclerView.NO_POSITION) {
                    mItemClickListener.onItemClick(holder.itemView, mRowIndex);
                }

                // Rebinding every row repaints the backgrounds. For example, if row 0 is selected
                // and row 3 is tapped, mRowIndex becomes 3, row 3 turns gray and row 0 turns
                // white.
                notifyDataSetChanged();
            }
        });

        if (mRowIndex == position) {
            holder.llPlan.setBackgroundColor(Color.parseColor("#E5E5E5"));
        } else {
            holder.llPlan.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        holder.fbPlan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mStartButtonClickListener != null) {
                    // Unlike the row click, this callback gets the button itself as the view and
                    // does not change the selection.
                    mStartButtonClickListener.onStartButtonClick(view, position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        mPlanView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_plan, viewGroup, false);
        return new ViewHolder(mPlanView);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setOnStartButtonClickListener(OnStartButtonClickListener startButtonClickListener) {
        mStartButtonClickListener = startButtonClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnStartButtonClickListener {
        void onStartButtonClick(View view, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llPlan;
        TextView tvPlan;
        DiscreteScrollView svPlan;
        FancyButton fbPlan;

        ViewHolder(View v) {
            super(v);
            llPlan = v.findViewById(R.id.layout_item_plan);
            fbPlan = v.findViewById(R.id.button_plan);
            tvPlan = v.findViewById(R.id.textview_plan);
            svPlan = v.findViewById(R.id.scrollview_plan);
        }

    }
}
