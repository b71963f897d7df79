/*
 * Displays the third level of position types: each RecyclerView row is a group with a title and a
 * TagFlowLayout holding that group's child tags. Binding builds a new TagAdapter over the group's
 * sub list, and its getView inflates a tag and styles it from the SubBean's select flag. A tag
 * click looks up the SubBean and hands it, with the group and tag indexes, to the
 * TreeItemClickListener. Selection state lives in the beans, so a style change appears only after
 * the row is bound again.
 */
package com.torbetro.ujob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torbetro.ujob.R;
import com.torbetro.ujob.callback.TreeItemClickListener;
import com.torbetro.ujob.model.PositionType;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * 期望工作职位--->三级分组
 */

public class ExpectPostChildAdapter extends RecyclerView.Adapter<ExpectPostChildAdapter.ViewHolder> {
    /**
     * sub may be null; getItemCount guards against that, and with zero rows onBindViewHolder is
     * never called.
     */
    private Context context;
    private List<PositionType.DataBean.SubBeanX> sub;
    private TreeItemClickListener treeItemClickListener;

    public ExpectPostChildAdapter(Context context, List<PositionType.DataBean.SubBeanX> sub,TreeItemClickListener treeItemClickListener){
        this.context=context;
        this.sub = sub;
        this.treeItemClickListener = treeItemClickListener;
    }
    @NonNull
    @Override
    public ExpectPostChildAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_group_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ExpectPostChildAdapter.ViewHolder holder, final int position) {
        holder.group_title.setText(sub.get(position).getName());
        // The raw TagAdapter receives getSub(), and getView casts each item to SubBean, so that
        // list must hold SubBean objects or the cast fails.
        holder.id_flowlayout.setAdapter(new TagAdapter(sub.get(position).getSub()) {
            @Override
            public View getView(FlowLayout parent, int i, Object o) {
                // Each tag is inflated with the flow layout as parent but not attached. This lets
                // the layout parameters from sub_child_item apply, while TagFlowLayout adds the
                // view itself.
                LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.sub_child_item,
                        holder.id_flowlayout, false);
                TextView tvInfo = layout.findViewById(R.id.title_tv);

                PositionType.DataBean.SubBeanX.SubBean subBean = (PositionType.DataBean.SubBeanX.SubBean)o;
                tvInfo.setText(subBean.getName());
                if(subBean.isSelect()){
                    tvInfo.setTextColor(context.getResources().getColor(R.color.font_ff7));
                    // setBackgroundResource replaces the view's padding with the drawable's own
                    // padding. The current padding is therefore read first and written back
                    // afterwards, which keeps the tag size stable.
                    int paddingBottom = tvInfo.getPaddingBottom();
                    int paddingTop = tvInfo.getPaddingTop();
                    int paddingRight = tvInfo.getPaddingRight();
                    int paddingLeft = tvInfo.getPaddingLeft();
                    tvInfo.setBackgroundResource(R.drawable.round_f77_full_line);
                    tvInfo.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
                }else {
                    // Unselected tags use the font_999 color and the round_e0_full_line outline,
                    // again keeping the padding across the background swap.
                    tvInfo.setTextColor(context.getResources().getColor(R.color.font_999));
                    int paddingBottom = tvInfo.getPaddingBottom();
                    int paddingTop = tvInfo.getPaddingTop();
                    int paddingRight = tvInfo.getPaddingRight();
                    int paddingLeft = tvInfo.getPaddingLeft();
                    tvInfo.setBackgroundResource(R.drawable.round_e0_full_line);
                    tvInfo.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
                }
                return layout;
            }
        });

        holder.id_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int tagPosition, FlowLayout parent) {
                // position is the group row and tagPosition the tag within that group's sub list.
                // Both go to the listener together with the tapped SubBean.
                PositionType.DataBean.SubBeanX.SubBean subBean = sub.get(position).getSub().get(tagPosition);
                treeItemClickListener.onItemClick(subBean,position,tagPosition);
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null group list yields zero rows instead of throwing.
        return sub==null?0:sub.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView group_title;
        TagFlowLayout id_flowlayout;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            group_title=itemView.findViewById(R.id.group_title);
            id_flowlayout=itemView.findViewById(R.id.id_flowlayout);
        }
    }
}
