/*
 * Shows the courses, or else the packages, that a coupon applies to, as rows with a title and a
 * formatted price. The course list takes precedence: when it is non-null it alone decides the
 * count and the rows, even if it is empty. Packages show only when courses is null. setData
 * replaces both lists and redraws.
 */
package com.valrira.ptolympiad.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.bean.UseCouponCourseBean;
import com.valrira.ptolympiad.bean.UseCouponPackageBean;

import java.util.List;

/** What a coupon can be spent on: the courses, or else the packages, with their prices. */
public class RvUseCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<UseCouponCourseBean> courses;
    private List<UseCouponPackageBean> packages;

    public RvUseCouponAdapter(Context context, List<UseCouponCourseBean> courses, List<UseCouponPackageBean> packages) {
        this.context = context;
        this.courses = courses;
        this.packages = packages;
    }

    public void setData(List<UseCouponCourseBean> courses, List<UseCouponPackageBean> packages) {
        this.courses = courses;
        this.packages = packages;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_info_row, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View v = holder.itemView;
        String title;
        String price;
        // Follows the same choice as getItemCount, so positions always index the list that was
        // counted. For example, an empty course list with 3 packages gives 0 rows.
        if (courses != null) {
            title = courses.get(position).getTitle();
            price = courses.get(position).getPrice();
        } else {
            title = packages.get(position).getTitle();
            price = packages.get(position).getPrice();
        }
        ((TextView) v.findViewById(R.id.tv_row_title)).setText(title);
        ((TextView) v.findViewById(R.id.tv_row_state)).setText(context.getString(R.string.price, price));
    }

    @Override
    public int getItemCount() {
        // When both lists are null there are zero rows.
        return courses != null ? courses.size() : packages != null ? packages.size() : 0;
    }
}
