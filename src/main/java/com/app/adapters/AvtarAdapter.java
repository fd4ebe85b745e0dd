/*
 * Shows a list of CCAvatar images in a RecyclerView and reports which one the user taps. The
 * constructor casts the hosting Context to OnRecyclerItemClickListener, and each tap passes back
 * both the row position and its avatar. A RecyclerViewAnimator built on the given RecyclerView is
 * handed every row as it is created and bound.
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
import com.app.models.CCAvatar;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AvtarAdapter extends RecyclerView.Adapter<AvtarAdapter.ViewHolder> {

    Context context;
    OnRecyclerItemClickListener onRecyclerItemClickListener;
    List<CCAvatar> data;
    private RecyclerViewAnimator mAnimator;

    public AvtarAdapter(Context context, List<CCAvatar> data, RecyclerView rcData){
        this.context=context;
        this.data=data;
        mAnimator = new RecyclerViewAnimator(rcData);
        // Construction throws ClassCastException if the context does not implement
        // OnRecyclerItemClickListener.
        onRecyclerItemClickListener=(OnRecyclerItemClickListener)context;
    }

    @Override
    public AvtarAdapter.ViewHolder onCreateViewHolder (ViewGroup parent,int viewType) {
        View v = LayoutInflater.from (parent.getContext()).inflate(R.layout.custom_avatar_item, null);
        ViewHolder itemHolder = new ViewHolder(v);
        mAnimator.onCreateViewHolder(v);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(final AvtarAdapter.ViewHolder holder, final int position) {

        final CCAvatar object = data.get (position);
        // Picasso ties the request to this ImageView, so when a reused row is bound again its
        // earlier load is replaced.
        Picasso.with(context).load(object.avatar_id).into(holder.ivavatar);
        mAnimator.onBindViewHolder(holder.itemView, position);
        holder.ivavatar.setTag(position);
        holder.ivavatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the tag written at bind time, and the avatar is then
                // looked up in the list at click time.
                int pos=(int)v.getTag();
                onRecyclerItemClickListener.onRecyclerItemClicked(pos, data.get(pos));
            }
        });
    }

    @Override
    public int getItemCount () {
        return data.size ();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lay_main;
        ImageView ivavatar;

        public ViewHolder(View v){
            super(v);
            lay_main=(LinearLayout)v.findViewById(R.id.lay_main);
            ivavatar=(ImageView)v.findViewById(R.id.ivavatar);

        }
    }
}
