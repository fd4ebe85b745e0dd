/*
 * Binds character cards to a RecyclerView whose rows can be reordered by dragging, flipped between
 * a front and back face, and checked for multi-selection. Each card's isFlipped and isChecked
 * flags live on the card objects in data. Binding restores the face and checkbox from those flags,
 * and click handlers change them in place. Edit, delete and check events go out through the
 * OnCharacterOperationListener that the context must implement. The view link opens
 * ViewCharacterActivity with the card, and a long press on a row starts a drag, with move shifting
 * a card within data.
 */
package com.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.app.characternotesfree.OnCharacterOperationListener;
import com.app.characternotesfree.R;
import com.app.characternotesfree.ViewCharacterActivity;
import com.app.dragsortadapter.DragSortAdapter;
import com.app.dragsortadapter.NoForegroundShadowBuilder;
import com.app.globals.AnimUtils;
import com.app.globals.RecyclerViewAnimator;
import com.app.models.CCCharactercard;
import com.app.utils.AnimationFactory;

import java.util.ArrayList;
import java.util.List;

public class CharacterCardDragerAdapter extends DragSortAdapter<CharacterCardDragerAdapter.ViewHolder> {

    /**
     * Backing list for every row. Handlers index it by the position stored in each view's tag, and
     * they change cards in place rather than replacing them.
     */
    List<CCCharactercard>data;
    Context context;
    OnCharacterOperationListener onCharacterOperationListener;
    /**
     * A value of 1 selects the list row layout, and any other value selects the grid layout.
     */
    int type=1;
    private RecyclerViewAnimator mAnimator;
    /**
     * Row backgrounds chosen by a card's color code; codes 1 to 4 map to indexes 0 to 3.
     */
    int bg[]={R.drawable.row_gradient_bg1,R.drawable.row_gradient_bg2,R.drawable.row_gradient_bg3,R.drawable.row_gradient_bg4};
    /**
     * When true, the up and down arrows do not flip cards. Checking a card still works in both
     * modes.
     */
    boolean is_selection_mode=false;
    /**
     * The context must implement OnCharacterOperationListener, or the cast throws
     * ClassCastException. The animator works on the same RecyclerView that is handed to the drag
     * base.
     */
    public CharacterCardDragerAdapter(RecyclerView recyclerView, List<CCCharactercard> data, int type, Context context) {
        super(recyclerView);
        this.context = context;
        this.data = data;
        this.type=type;
        onCharacterOperationListener= (OnCharacterOperationListener) context;
        mAnimator = new RecyclerViewAnimator(recyclerView);

        }

    /**
     * Keeps the given list reference instead of a copy and redraws every row, so faces and
     * checkboxes come from the new cards' flags.
     */
    public void modifyData(List<CCCharactercard> data){
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Turning the mode on only sets the flag and does not redraw. Turning it off clears isChecked
     * on every card and redraws, so every checkbox shows empty.
     */
    public void setSelectionMode(boolean mode){
        is_selection_mode=mode;
        if(!is_selection_mode){
            for(int i=0;i<data.size();i++){
                CCCharactercard ccCharactercard=data.get(i);
                ccCharactercard.isChecked=false;
                data.set(i,ccCharactercard);
            }
            notifyDataSetChanged();
        }
    }
    /**
     * Returns a new list of the checked cards in their current list order, or an empty list when
     * no card is checked.
     */
    public ArrayList<CCCharactercard> getCheckedItems(){
        ArrayList<CCCharactercard> selected_cards=new ArrayList<>();
        for(int i=0;i<data.size();i++){
            CCCharactercard ccCharactercard=data.get(i);
            if(ccCharactercard.isChecked){
                selected_cards.add(ccCharactercard);
            }
        }
        return selected_cards;
    }

    @Override
    public CharacterCardDragerAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = null;
        // The view type is ignored; only the adapter-wide type picks the layout. The row is
        // inflated without a parent.
        if(type==1){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_character_card_list, null);
        }
        else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_character_card_grid, null);
        }
       // The holder receives both clicks and long clicks on the whole row, and a long click is
       // what starts a drag.
       CharacterCardDragerAdapter.ViewHolder holder = new CharacterCardDragerAdapter.ViewHolder(this, view);
        view.setOnClickListener(holder);
        view.setOnLongClickListener(holder);
        mAnimator.onCreateViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final CharacterCardDragerAdapter.ViewHolder holder, final int position) {
        final CCCharactercard object = data.get(position);
        long id = getItemId(position);
        // Hides the row whose id matches the dragged id, leaving a gap under the drag shadow.
        // Every other row is made visible again, which also resets a recycled holder that was
        // hidden.
        holder.container.setVisibility(getDraggingId() == id ? View.INVISIBLE : View.VISIBLE);
        holder.container.postInvalidate();
        // Each clickable view keeps the position it was bound at in its tag, and its handler reads
        // that tag back on click to find the card.
        holder.ivup.setTag(position);
        holder.ivup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position=(int)v.getTag();
                // Outside selection mode, the arrow toggles the card's isFlipped and animates the
                // flip, so the stored face stays in step with the face on screen.
                if(!is_selection_mode){
                if(data.get(position).isFlipped){
                    data.get(position).isFlipped=false;
                }
                else{
                    data.get(position).isFlipped=true;
                }
                AnimationFactory.flipTransition(holder.viewAnimator, AnimationFactory.FlipDirection.TOP_BOTTOM);}
            }
        });
        holder.ivdown.setTag(position);
        // Does the same as the up arrow, so the arrow on either face flips the card.
        holder.ivdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position=(int)v.getTag();
                if(!is_selection_mode){
                    if(data.get(position).isFlipped){
                        data.get(position).isFlipped=false;
                    }
                    else{
                        data.get(position).isFlipped=true;
                    }
                    AnimationFactory.flipTransition(holder.viewAnimator, AnimationFactory.FlipDirection.TOP_BOTTOM);}
            }
        });
        // The face shown follows isFlipped, so a reused holder does not keep another card's face.
        holder.viewAnimator.setInAnimation(null);
        holder.viewAnimator.setOutAnimation(null);
        holder.viewAnimator.setDisplayedChild(object.isFlipped ? 1 : 0);
        // Color codes 1 to 4 pick bg[0] to bg[3]; for example, code 3 gives bg[2]. Any other code
        // falls back to bg[0], and the front and back always get the same drawable.
        if(object.getColorCode()==1) {
            holder.lay_front.setBackground(context.getResources().getDrawable(bg[0]));
            holder.lay_back.setBackground(context.getResources().getDrawable(bg[0]));
        }else if(object.getColorCode()==2){
            holder.lay_front.setBackground(context.getResources().getDrawable(bg[1]));
            holder.lay_back.setBackground(context.getResources().getDrawable(bg[1]));
        }else if(object.getColorCode()==3){
            holder.lay_front.setBackground(context.getResources().getDrawable(bg[2]));
            holder.lay_back.setBackground(context.getResources().getDrawable(bg[2]));
        }else if(object.getColorCode()==4){
            holder.lay_front.setBackground(context.getResources().getDrawable(bg[3]));
            holder.lay_back.setBackground(context.getResources().getDrawable(bg[3]));
        }
        else {
            holder.lay_front.setBackground(context.getResources().getDrawable(bg[0]));
            holder.lay_back.setBackground(context.getResources().getDrawable(bg[0]));
        }
                holder.tvname.setText(object.getName());
        holder.tvage.setText(object.getAge());
        holder.tvdescription.setText(object.getDescription());
        holder.tvfamily.setText(object.getFamily());
        holder.tvlooks.setText(object.getLook());
        holder.tvrelationship.setText(object.getRelationship());



        // Sets the box from the card because a recycled holder may still show another card's check
        // state.
        holder.cbchecked.setChecked(object.isChecked);

        holder.ivedit.setTag(position);
        // Edit and delete pass only the bound position and leave the action to the listener.
        holder.ivedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position=(int)v.getTag();
                onCharacterOperationListener.onEditClicked(position);
            }
        });

        holder.ivdelete.setTag(position);
        holder.ivdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position=(int)v.getTag();
                onCharacterOperationListener.onDeleteClicked(position);
            }
        });

        holder.tvview.setTag(position);
        holder.tvview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position=(int)v.getTag();
                CCCharactercard ccCharactercard=data.get(position);
                // The card object itself goes into the Intent as the "object" extra, so
                // CCCharactercard must be a type an Intent can carry.
                Intent detailAct= new Intent(context,ViewCharacterActivity.class);
                detailAct.putExtra("object",ccCharactercard);
                context.startActivity(detailAct);
                AnimUtils.activityenterAnimSlideUp(context);
            }
        });

        holder.tvname.setTag(position);
        // Tapping the name, avatar, description, back details or checkbox each toggles isChecked
        // the same way, whatever the selection mode. Each then updates the checkbox and reports
        // the position and new state to the listener.
        holder.tvname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position=(int)v.getTag();
                CCCharactercard card=data.get(position);
                if(card.isChecked){
                    card.isChecked=false;
                }
                else{
                    card.isChecked=true;
                }
                data.set(position,card);
                holder.cbchecked.setChecked(card.isChecked);
                onCharacterOperationListener.onCharactedChecked(position,card.isChecked);
            }
        });

        holder.ivavatar.setTag(position);
        holder.ivavatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position=(int)v.getTag();
                CCCharactercard card=data.get(position);
                if(card.isChecked){
                    card.isChecked=false;
                }
                else{
                    card.isChecked=true;
                }
                data.set(position,card);
                holder.cbchecked.setChecked(card.isChecked);
                onCharacterOperationListener.onCharactedChecked(position,card.isChecked);
            }
        });

        holder.tvdescription.setTag(position);
        holder.tvdescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position=(int)v.getTag();
                CCCharactercard card=data.get(position);
                if(card.isChecked){
                    card.isChecked=false;
                }
                else{
                    card.isChecked=true;
                }
                data.set(position,card);
                holder.cbchecked.setChecked(card.isChecked);
                onCharacterOperationListener.onCharactedChecked(position,card.isChecked);
            }
        });



        holder.lay_back_details.setTag(position);
        holder.lay_back_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position=(int)v.getTag();
                CCCharactercard card=data.get(position);
                if(card.isChecked){
                    card.isChecked=false;
                }
                else{
                    card.isChecked=true;
                }
                data.set(position,card);
                holder.cbchecked.setChecked(card.isChecked);
                onCharacterOperationListener.onCharactedChecked(position,card.isChecked);
            }
        });

        holder.cbchecked.setTag(position);
        // The click has already toggled the box on its own. Calling setChecked afterwards forces
        // the box to match the card's flag, which is the value that was actually toggled.
        holder.cbchecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position=(int)v.getTag();
                CCCharactercard card=data.get(position);
                if(card.isChecked){
                    card.isChecked=false;
                }
                else{
                    card.isChecked=true;
                }
                data.set(position,card);
                holder.cbchecked.setChecked(card.isChecked);
                onCharacterOperationListener.onCharactedChecked(position,card.isChecked);
            }
        });

                // Runs the row's bind animation after every view has been filled.
                mAnimator.onBindViewHolder(holder.itemView, position);
    }
    @Override
    public long getItemId(int position) {
        return data.get(position).getItemId();
    }
    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getPositionForId(long id) {
        return getIndex(id);
    }
    /**
     * Linear search that returns the first matching index, or 0 when no card has the id. For
     * example, ids [7, 4, 9] with id 9 give 2, and id 5 gives 0.
     */
    int getIndex(long id){
        int index = 0;
        for(int i=0;i<data.size();i++){
            CCCharactercard ccCharactercard=data.get(i);
            if(ccCharactercard.getItemId()==id){
                index=i;
                break;
            }
        }
        return index;
    }

    @Override
    public boolean move(int fromPosition, int toPosition) {
        try {
            data.add(toPosition, data.remove(fromPosition));
        } catch (Exception e) {}
        return true;
    }

    /**
     * Looks up each row view once per holder. If the inflated layout has no view with a given id,
     * findViewById returns null for that field.
     */
    public class ViewHolder extends DragSortAdapter.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        LinearLayout lay_main;
        ViewAnimator viewAnimator;
        FrameLayout container;
        LinearLayout lay_front;
        ImageView ivavatar;
        TextView tvname;
        TextView tvdescription;
        ImageView ivdown;
        LinearLayout lay_back_details;
        LinearLayout lay_back;
        TextView tvage;
        TextView tvlooks;
        TextView tvrelationship;
        TextView tvfamily;
        ImageView ivup;
        CheckBox cbchecked;
        ImageView ivedit;
        ImageView ivdelete;
        TextView tvview;
        public ViewHolder(DragSortAdapter adapter, View itemView) {
            super(adapter, itemView);
            lay_main=(LinearLayout)itemView.findViewById(R.id.lay_main);
            viewAnimator=(ViewAnimator)itemView.findViewById(R.id.viewFlipper);
            container=(FrameLayout)itemView.findViewById(R.id.container);
            lay_front=(LinearLayout)itemView.findViewById(R.id.lay_front);
            ivavatar=(ImageView)itemView.findViewById(R.id.ivavatar);
            tvname=(TextView)itemView.findViewById(R.id.tvname);
            tvdescription=(TextView)itemView.findViewById(R.id.tvdescription);
            ivdown=(ImageView) itemView.findViewById(R.id.ivdown);
            lay_back_details=(LinearLayout)itemView.findViewById(R.id.lay_back_details);
            lay_back=(LinearLayout)itemView.findViewById(R.id.lay_back);
            tvage=(TextView)itemView.findViewById(R.id.tvage);
            tvlooks=(TextView)itemView.findViewById(R.id.tvlooks);
            tvrelationship=(TextView)itemView.findViewById(R.id.tvrelationship);
            tvfamily=(TextView)itemView.findViewById(R.id.tvfamily);
            ivup=(ImageView)itemView.findViewById(R.id.ivup);
            cbchecked=(CheckBox)itemView.findViewById(R.id.cbchecked);
            ivedit=(ImageView)itemView.findViewById(R.id.ivedit);
            ivdelete=(ImageView)itemView.findViewById(R.id.ivdelete);
            tvview=(TextView)itemView.findViewById(R.id.tvview);
        }
        /**
         * A tap on the row itself only writes a log line; card actions are handled by the child
         * views' listeners.
         */
        public void onClick(View view) {
           Log.d("Clicked","true!");
        }
        @Override
        public boolean onLongClick(View view) {
          startDrag();
            return false;
        }
        @Override
        public View.DragShadowBuilder getShadowBuilder(View itemView, Point touchPoint) {
            return new NoForegroundShadowBuilder(itemView, touchPoint);
        }
    }
}
