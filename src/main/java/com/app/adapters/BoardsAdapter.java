/*
 * Binds a list of CCBoard items to cards in a RecyclerView, each with a colored background, an
 * avatar, a name and a description. Taps go three ways: the edit and delete icons call the hosting
 * OnCharacterOperationListener with the row position, and a tap on the card body opens
 * ViewCardsActivity with that board. A selection is kept on the boards themselves through their
 * isChecked flags, which setSelectionMode clears and getCheckedItems reads. The adapter holds the
 * caller's list by reference, and modifyData swaps in a new list and redraws every row.
 */
package com.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.characternotesfree.OnCharacterOperationListener;
import com.app.characternotesfree.R;
import com.app.characternotesfree.ViewCardsActivity;
import com.app.globals.AnimUtils;
import com.app.globals.Constants;
import com.app.globals.RecyclerViewAnimator;
import com.app.models.CCBoard;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class BoardsAdapter extends RecyclerView.Adapter<BoardsAdapter.ViewHolder> {

    Context context;
    List<CCBoard> data;
    private RecyclerViewAnimator mAnimator;
    OnCharacterOperationListener onCharacterOperationListener;

    boolean is_selection_mode = false;

    public BoardsAdapter(Context context, List<CCBoard> data, RecyclerView rcData){
        this.context=context;
        this.data=data;
        // The context must implement OnCharacterOperationListener, or this cast throws
        // ClassCastException.
        onCharacterOperationListener = (OnCharacterOperationListener)context;
        mAnimator = new RecyclerViewAnimator(rcData);
    }

    /**
     * Keeps the given list itself rather than a copy, then redraws every row with
     * notifyDataSetChanged.
     */
    public void modifyData(List<CCBoard> data){
        this.data=data;
        notifyDataSetChanged();
    }

    /**
     * Entering selection mode only records the flag. Leaving it unchecks every board in the list
     * and redraws all rows, so no earlier choice carries into the next selection.
     */
    public void setSelectionMode(boolean is_selection_mode){
        this.is_selection_mode = is_selection_mode;
        if(!this.is_selection_mode){
            for(int i=0;i<data.size();i++){
                CCBoard ccBoard = data.get(i);
                ccBoard.isChecked=false;
                data.set(i, ccBoard);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns a new list of the boards whose isChecked is true, in list order. The boards in it
     * are the same objects the adapter holds, and the list is empty when none are checked.
     */
    public ArrayList<CCBoard> getCheckedItems(){
        ArrayList<CCBoard> selected_boards = new ArrayList<CCBoard>();
        for(int i=0;i<data.size();i++){
            CCBoard ccBoard = data.get(i);
            if(ccBoard.isChecked){
                selected_boards.add(ccBoard);
            }
        }
        return selected_boards;
    }

    @Override
    public BoardsAdapter.ViewHolder onCreateViewHolder (ViewGroup parent,int viewType) {
        View v = LayoutInflater.from (parent.getContext()).inflate(R.layout.fragment_board, parent, false);
        ViewHolder itemHolder = new ViewHolder(v);
        // The animator is given each new row view once, before its first bind.
        mAnimator.onCreateViewHolder(v);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(final BoardsAdapter.ViewHolder holder, final int position) {

        final CCBoard object = data.get (position);
        // Color codes are one-based: code 1 selects board_bg[0], and a code of 0 or one above the
        // array length throws ArrayIndexOutOfBoundsException.
        holder.lay_front.setBackground(context.getResources().getDrawable(Constants.board_bg[object.getColorCode() - 1]));
        // A null or empty path cancels any earlier load into this view and shows the default image.
        if (object.getProfilePath() != null && !object.getProfilePath().equals("")) {

            Picasso.with(context).load(object.getProfilePath()).placeholder(R.drawable.ic_user_white).error(R.drawable.ic_user_white).into(holder.ivavatar);
        } else {
            Picasso.with(context).cancelRequest(holder.ivavatar);
            holder.ivavatar.setImageResource(R.drawable.ic_user_white);
        }

        holder.tvname.setText(object.getName());
        holder.tvdescription.setText(object.getDescription());

        // Each clickable view stores its bind-time position in its tag, and its listener reads the
        // position back from the tag when tapped.
        holder.ivedit.setTag(position);
        holder.ivedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos=(int)v.getTag();

                onCharacterOperationListener.onEditClicked(pos);
            }
        });

        holder.ivdelete.setTag(position);
        holder.ivdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos=(int)v.getTag();

                onCharacterOperationListener.onDeleteClicked(pos);
            }
        });

        holder.lay_front.setTag(position);
        holder.lay_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos=(int)v.getTag();

                // The board is looked up in the current list at click time and sent to
                // ViewCardsActivity as the "object" extra.
                CCBoard ccBoard = data.get(pos);

                Intent detailact=new Intent(context, ViewCardsActivity.class);
                detailact.putExtra("object",ccBoard);
                context.startActivity(detailact);
                AnimUtils.activityenterAnim(context);
            }
        });

        mAnimator.onBindViewHolder(holder.itemView, position);
    }

    @Override
    public int getItemCount () {
        return data.size ();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lay_main,lay_front;

        RoundedImageView ivavatar;
        TextView tvname,tvdescription;

        ImageView ivedit,ivdelete;

        public ViewHolder(View v){
            super(v);
            lay_main=(LinearLayout)v.findViewById(R.id.lay_main);
            lay_front=(LinearLayout)v.findViewById(R.id.lay_front);

            ivavatar=(RoundedImageView)v.findViewById(R.id.ivavatar);
            tvname=(TextView)v.findViewById(R.id.tvname);
            tvdescription=(TextView)v.findViewById(R.id.tvdescription);

            ivedit=(ImageView)v.findViewById(R.id.ivedit);
            ivdelete=(ImageView)v.findViewById(R.id.ivdelete);
        }
    }
}
