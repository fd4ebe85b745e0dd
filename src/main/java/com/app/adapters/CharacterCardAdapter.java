/*
 * Binds CCCharactercard items to two-sided cards in a RecyclerView, shown as list rows when type
 * is 1 and as grid cells otherwise. Each card holds a ViewAnimator with two children. The up and
 * down arrows flip the card's isFlipped flag and animate the turn, and each bind shows child 0 or
 * 1 from that flag. Tapping the name, avatar, description, back details or checkbox flips the
 * card's isChecked flag and reports the new state to the hosting OnCharacterOperationListener. The
 * same listener receives edit and delete taps, and the view link opens ViewCharacterActivity.
 * setSelectionMode and getCheckedItems work on those same isChecked flags.
 */
package com.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.app.characternotesfree.OnCharacterOperationListener;
import com.app.characternotesfree.R;
import com.app.characternotesfree.ViewCharacterActivity;
import com.app.globals.AnimUtils;
import com.app.globals.Constants;
import com.app.globals.RecyclerViewAnimator;
import com.app.models.CCCharactercard;
import com.app.utils.AnimationFactory;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CharacterCardAdapter extends RecyclerView.Adapter<CharacterCardAdapter.ViewHolder> {

    Context context;
    /**
     * Fixed at construction and read only in onCreateViewHolder, so every row uses one layout.
     */
    int type=1;
    List<CCCharactercard> data;
    private RecyclerViewAnimator mAnimator;
    OnCharacterOperationListener onCharacterOperationListener;

    boolean is_selection_mode = false;

    public CharacterCardAdapter(Context context, List<CCCharactercard> data, RecyclerView rcData, int type){
        this.context=context;
        this.data=data;
        this.type=type;
        // The context must implement OnCharacterOperationListener, or this cast throws
        // ClassCastException.
        onCharacterOperationListener = (OnCharacterOperationListener)context;
        mAnimator = new RecyclerViewAnimator(rcData);
    }

    /**
     * Keeps the given list itself rather than a copy, then redraws every row.
     */
    public void modifyData(List<CCCharactercard> data){
        this.data=data;
        notifyDataSetChanged();
    }

    /**
     * Entering selection mode only records the flag. Leaving it clears isChecked on every card and
     * redraws, and because each bind sets the checkbox from isChecked, every box shows unticked
     * afterwards.
     */
    public void setSelectionMode(boolean is_selection_mode){
        this.is_selection_mode = is_selection_mode;
        if(!this.is_selection_mode){
            for(int i=0;i<data.size();i++){
                CCCharactercard ccCharactercard = data.get(i);
                ccCharactercard.isChecked=false;
                data.set(i, ccCharactercard);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns a new list of the checked cards in list order. The cards are the adapter's own
     * objects, and the list is empty when none are checked.
     */
    public ArrayList<CCCharactercard> getCheckedItems(){
        ArrayList<CCCharactercard> selected_cards = new ArrayList<CCCharactercard>();
        for(int i=0;i<data.size();i++){
            CCCharactercard ccCharactercard = data.get(i);
            if(ccCharactercard.isChecked){
                selected_cards.add(ccCharactercard);
            }
        }
        return selected_cards;
    }

    @Override
    public CharacterCardAdapter.ViewHolder onCreateViewHolder (ViewGroup parent,int viewType) {

        View v;
        // Type 1 inflates the list row and any other value inflates the grid cell. Both layouts
        // must contain every id the ViewHolder looks up, or binding hits a null view.
        if(type==1)
            v = LayoutInflater.from (parent.getContext()).inflate(R.layout.custom_character_card_list, null);
        else
            v = LayoutInflater.from (parent.getContext()).inflate(R.layout.custom_character_card_grid, null);

        ViewHolder itemHolder = new ViewHolder(v);
        mAnimator.onCreateViewHolder(v);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(final CharacterCardAdapter.ViewHolder holder, final int position) {

        final CCCharactercard object = data.get (position);

        // Both arrows act the same way. Outside selection mode they invert isFlipped and flip the
        // card top to bottom; in selection mode a tap does nothing and the card keeps its face.
        holder.ivup.setTag(position);
        holder.ivup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos=(int)v.getTag();

                if(!is_selection_mode){
                    // The flag is inverted before the animation runs, and a later rebind shows
                    // child 1 when it is true and child 0 when it is false.
                    if (data.get(pos).isFlipped) {
                        data.get(pos).isFlipped = false;
                    } else {
                        data.get(pos).isFlipped = true;
                    }
                    // The holder captured from this bind is the one the tapped arrow belongs to,
                    // so the flip runs on that card's animator.
                    AnimationFactory.flipTransition(holder.viewAnimator, AnimationFactory.FlipDirection.TOP_BOTTOM);
                }
            }
        });

        holder.ivdown.setTag(position);
        holder.ivdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos=(int)v.getTag();

                if(!is_selection_mode) {
                    if (data.get(pos).isFlipped) {
                        data.get(pos).isFlipped = false;
                    } else {
                        data.get(pos).isFlipped = true;
                    }
                    AnimationFactory.flipTransition(holder.viewAnimator, AnimationFactory.FlipDirection.TOP_BOTTOM);
                }
            }
        });

        // The face shown follows isFlipped, so a reused holder does not keep another card's face.
        holder.viewAnimator.setInAnimation(null);
        // With both animations cleared, setDisplayedChild below switches faces at once instead of
        // animating on every bind.
        holder.viewAnimator.setOutAnimation(null);
        holder.viewAnimator.setDisplayedChild(object.isFlipped ? 1 : 0);

        // Both faces share one background from row_bg. Color codes start at 1, so code 2 selects
        // row_bg[1], and code 0 throws ArrayIndexOutOfBoundsException.
        holder.lay_front.setBackground(context.getResources().getDrawable(Constants.row_bg[object.getColorCode() - 1]));
        holder.lay_back.setBackground(context.getResources().getDrawable(Constants.row_bg[object.getColorCode() - 1]));

        // A null or empty path cancels any earlier load into this view and shows the default image.
        if (object.getProfilePath() != null && !object.getProfilePath().equals("")) {
            Picasso.with(context).load(object.getProfilePath()).placeholder(R.drawable.ic_user_white).error(R.drawable.ic_user_white).into(holder.ivavatar);

        } else {
            Picasso.with(context).cancelRequest(holder.ivavatar);
            holder.ivavatar.setImageResource(R.drawable.ic_user_white);
        }

        holder.tvname.setText(object.getName());
        holder.tvage.setText(object.getAge());
        holder.tvdescription.setText(object.getDescription());
        holder.tvfamily.setText(object.getFamily());
        holder.tvlooks.setText(object.getLook());
        holder.tvrelationship.setText(object.getRelationship());

        // Sets the box from the model on every bind. setChecked does not trigger the click
        // listeners set below, so this never reports a change.
        holder.cbchecked.setChecked(object.isChecked);

        // Edit and delete pass only the bound position to the listener, not the card.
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

        // Looks up the card at click time, passes it to ViewCharacterActivity as the "object"
        // extra, then runs the slide-up enter animation.
        holder.tvview.setTag(position);
        holder.tvview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos=(int)v.getTag();

                CCCharactercard ccCharactercard = data.get(pos);

                Intent detailAct = new Intent(context, ViewCharacterActivity.class);
                detailAct.putExtra("object", ccCharactercard);
                context.startActivity(detailAct);
                AnimUtils.activityenterAnimSlideUp(context);
            }
        });

        // The name, avatar, description, back details and checkbox all share this toggle, and
        // unlike the flip arrows it works whether or not selection mode is on.
        holder.tvname.setTag(position);
        holder.tvname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position=(int)view.getTag();
                CCCharactercard ccCharactercard=data.get(position);
                // Inverts isChecked. For example, an unchecked card becomes checked, its box is
                // set to true and the listener receives the position with true.
                if(ccCharactercard.isChecked)
                    ccCharactercard.isChecked=false;
                else
                    ccCharactercard.isChecked=true;

                data.set(position, ccCharactercard);

                holder.cbchecked.setChecked(ccCharactercard.isChecked);

                onCharacterOperationListener.onCharactedChecked(position, ccCharactercard.isChecked);
            }
        });

        holder.ivavatar.setTag(position);
        holder.ivavatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position=(int)view.getTag();
                CCCharactercard ccCharactercard=data.get(position);
                if(ccCharactercard.isChecked)
                    ccCharactercard.isChecked=false;
                else
                    ccCharactercard.isChecked=true;

                data.set(position, ccCharactercard);

                holder.cbchecked.setChecked(ccCharactercard.isChecked);

                onCharacterOperationListener.onCharactedChecked(position, ccCharactercard.isChecked);
            }
        });

        holder.tvdescription.setTag(position);
        holder.tvdescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position=(int)view.getTag();
                CCCharactercard ccCharactercard=data.get(position);
                if(ccCharactercard.isChecked)
                    ccCharactercard.isChecked=false;
                else
                    ccCharactercard.isChecked=true;

                data.set(position, ccCharactercard);

                holder.cbchecked.setChecked(ccCharactercard.isChecked);

                onCharacterOperationListener.onCharactedChecked(position, ccCharactercard.isChecked);
            }
        });

        holder.lay_back_details.setTag(position);
        holder.lay_back_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position=(int)view.getTag();
                CCCharactercard ccCharactercard=data.get(position);
                if(ccCharactercard.isChecked)
                    ccCharactercard.isChecked=false;
                else
                    ccCharactercard.isChecked=true;

                data.set(position, ccCharactercard);

                holder.cbchecked.setChecked(ccCharactercard.isChecked);

                onCharacterOperationListener.onCharactedChecked(position, ccCharactercard.isChecked);
            }
        });

        holder.cbchecked.setTag(position);
        holder.cbchecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A CheckBox has already toggled itself by the time onClick runs. Inverting the
                // model and then calling setChecked with the model's value leaves the two in
                // agreement: an unchecked card is ticked by the tap, the model becomes true, and
                // setChecked(true) changes nothing.
                int position=(int)view.getTag();
                CCCharactercard ccCharactercard=data.get(position);
                if(ccCharactercard.isChecked)
                    ccCharactercard.isChecked=false;
                else
                    ccCharactercard.isChecked=true;

                data.set(position, ccCharactercard);

                holder.cbchecked.setChecked(ccCharactercard.isChecked);

                onCharacterOperationListener.onCharactedChecked(position, ccCharactercard.isChecked);
            }
        });
        // The row is handed to the animator only after all of its views and listeners are set.
        mAnimator.onBindViewHolder(holder.itemView, position);
    }

    @Override
    public int getItemCount () {
        return data.size ();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lay_main;
        ViewAnimator viewAnimator;
        LinearLayout lay_front;

        ImageView ivavatar;
        TextView tvname,tvdescription;

        ImageView ivdown;
        LinearLayout lay_back_details;

        LinearLayout lay_back;
        TextView tvage,tvlooks,tvrelationship,tvfamily;

        ImageView ivup;

        CheckBox cbchecked;
        ImageView ivedit,ivdelete;
        TextView tvview;

        /**
         * Finds every view once per holder so that binding does no lookups; viewAnimator is read
         * from the viewFlipper id.
         */
        public ViewHolder(View v){
            super(v);
            lay_main=(LinearLayout)v.findViewById(R.id.lay_main);
            viewAnimator=(ViewAnimator) v.findViewById(R.id.viewFlipper);
            lay_front=(LinearLayout)v.findViewById(R.id.lay_front);
            ivavatar=(ImageView)v.findViewById(R.id.ivavatar);
            tvname=(TextView)v.findViewById(R.id.tvname);
            tvdescription=(TextView)v.findViewById(R.id.tvdescription);

            ivdown=(ImageView)v.findViewById(R.id.ivdown);
            lay_back_details=(LinearLayout)v.findViewById(R.id.lay_back_details);

            lay_back=(LinearLayout)v.findViewById(R.id.lay_back);
            tvage=(TextView)v.findViewById(R.id.tvage);
            tvlooks=(TextView)v.findViewById(R.id.tvlooks);
            tvrelationship=(TextView)v.findViewById(R.id.tvrelationship);
            tvfamily=(TextView)v.findViewById(R.id.tvfamily);

            ivup=(ImageView)v.findViewById(R.id.ivup);
            cbchecked=(CheckBox)v.findViewById(R.id.cbchecked);

            ivedit=(ImageView)v.findViewById(R.id.ivedit);
            ivdelete=(ImageView)v.findViewById(R.id.ivdelete);
            tvview=(TextView)v.findViewById(R.id.tvview);
        }
    }
}
