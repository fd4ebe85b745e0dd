/*
 * Shows avatar images that Picasso loads from the strings in data. The position and string of a
 * tapped avatar are reported to the OnRecyclerItemClickListener that the context must implement.
 * Each row also goes through RecyclerViewAnimator when it is created and bound.
 */
package com.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.app.characternotesfree.OnRecyclerItemClickListener;
import com.app.characternotesfree.R;
import com.app.globals.RecyclerViewAnimator;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MoreAvtarAdapter extends RecyclerView.Adapter<MoreAvtarAdapter.ViewHolder> {

    /**
     * Image locations handed to Picasso; a null or empty entry shows the placeholder instead.
     */
    ArrayList<String>data;
    Context context;
    OnRecyclerItemClickListener onRecyclerItemClickListener;
    private RecyclerViewAnimator mAnimator;

    public MoreAvtarAdapter(Context context, ArrayList<String> data,RecyclerView recyclerView) {
        this.context = context;
        this.data = data;
        mAnimator = new RecyclerViewAnimator(recyclerView);
        // The cast throws ClassCastException if the context does not implement
        // OnRecyclerItemClickListener.
        onRecyclerItemClickListener= (OnRecyclerItemClickListener) context;
    }

    /**
     * Keeps the given list reference and redraws every row.
     */
    public void modifyData(ArrayList<String> data){
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public MoreAvtarAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_more_avatar_item, null);
        MoreAvtarAdapter.ViewHolder holder = new MoreAvtarAdapter.ViewHolder(view);
        mAnimator.onCreateViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MoreAvtarAdapter.ViewHolder holder, final int position) {
        final String object = data.get(position);
        // Null or empty entries cancel any earlier load into the ImageView and show the placeholder,
        // which also shows while loading and again on failure.
        if(object!=null && !object.equalsIgnoreCase("")){
            Picasso.with(context).load(object).placeholder(R.drawable.simple_placeholder).error(R.drawable.simple_placeholder).into(holder.ivavatar);
        }else{
            Picasso.with(context).cancelRequest(holder.ivavatar);
            holder.ivavatar.setImageResource(R.drawable.simple_placeholder);
        }
        mAnimator.onBindViewHolder(holder.itemView, position);

        // The tag holds the bound position, and the click passes that position together with the
        // string currently stored at it.
        holder.ivavatar.setTag(position);
        holder.ivavatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position=(int)v.getTag();
                onRecyclerItemClickListener.onRecyclerItemClicked(position,data.get(position));
            }
        });
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout lay_main;
        ImageView ivavatar;
        public ViewHolder(View itemView) {
            super(itemView);
            lay_main=(LinearLayout)itemView.findViewById(R.id.lay_main);
            ivavatar=(ImageView)itemView.findViewById(R.id.ivavatar);
        }
    }
}
