/*
 * Flattens a list of MyCouponBean into one list of rows. From each bean it takes either the
 * reduction entries (type 0) or the convert entries (any other type). Each row is then bound
 * according to the entity class it turns out to be. refreshData rebuilds the rows from scratch and
 * redraws, and the constructor runs it once, so type is assigned before that call.
 */
package com.valrira.ptolympiad.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.bean.MyCouponBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's coupons of one kind, from a list of MyCouponBean: type 0 the reduction coupons, 1 the
 * exchange (convert) coupons; each row shows title, value and whether it can be used.
 */
public class RvMyCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final int type;
    /**
     * Holds entities of either kind. The list is final and refilled in place, so the list passed
     * in by the caller is never kept.
     */
    private final List<Object> rows = new ArrayList<>();

    public RvMyCouponAdapter(Context context, List coupons, int inWay, int type, int orderId) {
        this.context = context;
        this.type = type;
        refreshData(coupons);
    }

    public void refreshData(List coupons) {
        rows.clear();
        // Every element must be a MyCouponBean, or the cast throws ClassCastException. A bean with
        // a null list of the chosen kind adds nothing. For example, two beans with 2 and 3
        // reduction entries and type 0 give 5 rows.
        for (Object o : coupons) {
            MyCouponBean bean = (MyCouponBean) o;
            List<?> list = type == 0 ? bean.getReduction() : bean.getConvert();
            if (list != null) {
                rows.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_info_row, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        String title;
        String desc;
        int usable;
        // Rows are told apart by runtime class, not by type, so anything that is not a
        // ReductionEntity is cast as a ConvertEntity.
        if (row instanceof MyCouponBean.ReductionEntity) {
            MyCouponBean.ReductionEntity e = (MyCouponBean.ReductionEntity) row;
            title = e.getTitle();
            // The amount is filled into the coupon_amount format string, while convert coupons get
            // a fixed string.
            desc = context.getString(R.string.coupon_amount, e.getAmount());
            usable = e.getUsable();
        } else {
            MyCouponBean.ConvertEntity e = (MyCouponBean.ConvertEntity) row;
            title = e.getTitle();
            desc = context.getString(R.string.coupon_convert);
            usable = e.getUsable();
        }
        View v = holder.itemView;
        ((TextView) v.findViewById(R.id.tv_row_title)).setText(title);
        ((TextView) v.findViewById(R.id.tv_row_desc)).setText(desc);
        ((TextView) v.findViewById(R.id.tv_row_state)).setText(usable == 1 ? R.string.coupon_usable
                : R.string.coupon_unusable);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
