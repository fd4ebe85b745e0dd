/*
 * Shows CCBoard items as pages of a ViewPager, using the same board layout and tap handling as the
 * RecyclerView board list. instantiateItem inflates a fresh page each time and fills it from the
 * board at that position. It adds the page to the container and returns the page view as its own
 * key, so isViewFromObject is a plain equality check and destroyItem only removes the view. Edit
 * and delete taps go to the hosting OnCharacterOperationListener with the page position, and a tap
 * on the card body opens ViewCardsActivity. No pager state is saved or restored.
 */
package com.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.app.characternotesfree.OnCharacterOperationListener;
import com.app.characternotesfree.R;
import com.app.characternotesfree.ViewCardsActivity;
import com.app.globals.AnimUtils;
import com.app.globals.Constants;
import com.app.models.CCBoard;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BoardsPagerAdapter extends PagerAdapter {

    private ArrayList<CCBoard> data;
    private LayoutInflater inflater;
    private Context context;
    OnCharacterOperationListener onCharacterOperationListener;

    boolean is_selection_mode = false;

    public BoardsPagerAdapter(Context context, ArrayList<CCBoard> data) {

        this.context=context;
        this.data=data;
        inflater = LayoutInflater.from(context);
        // The context must implement OnCharacterOperationListener, or this cast throws
        // ClassCastException.
        onCharacterOperationListener = (OnCharacterOperationListener)context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view that instantiateItem returned, so removing it drops the
        // whole page.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With attachToRoot false, the layout parameters come from the container, and the view is
        // added by hand further down.
        View pageLayout = inflater.inflate(R.layout.fragment_board, container, false);

        LinearLayout lay_main,lay_front;

        RoundedImageView ivavatar;
        TextView tvname,tvdescription;

        ImageView ivedit,ivdelete;

        lay_main=(LinearLayout)pageLayout.findViewById(R.id.lay_main);
        lay_front=(LinearLayout)pageLayout.findViewById(R.id.lay_front);

        ivavatar=(RoundedImageView)pageLayout.findViewById(R.id.ivavatar);
        tvname=(TextView)pageLayout.findViewById(R.id.tvname);
        tvdescription=(TextView)pageLayout.findViewById(R.id.tvdescription);

        ivedit=(ImageView)pageLayout.findViewById(R.id.ivedit);
        ivdelete=(ImageView)pageLayout.findViewById(R.id.ivdelete);

        final CCBoard object = data.get (position);
        // Color codes start at 1, so code 3 selects board_bg[2], and code 0 throws
        // ArrayIndexOutOfBoundsException.
        lay_front.setBackground(context.getResources().getDrawable(Constants.board_bg[object.getColorCode() - 1]));
        if (object.getProfilePath() != null && !object.getProfilePath().equals("")) {

            Picasso.with(context).load(object.getProfilePath()).placeholder(R.drawable.ic_user_white).error(R.drawable.ic_user_white).into(ivavatar);
        }

        tvname.setText(object.getName());
        tvdescription.setText(object.getDescription());

        ivedit.setTag(position);
        ivedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos=(int)v.getTag();

                onCharacterOperationListener.onEditClicked(pos);
            }
        });

        ivdelete.setTag(position);
        ivdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos=(int)v.getTag();

                onCharacterOperationListener.onDeleteClicked(pos);
            }
        });

        // The position tag lets the click handler look up the board in the current list when it is
        // tapped, rather than at instantiation.
        lay_front.setTag(position);
        lay_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos=(int)v.getTag();

                CCBoard ccBoard = data.get(pos);

                Intent detailact=new Intent(context, ViewCardsActivity.class);
                detailact.putExtra("object",ccBoard);
                context.startActivity(detailact);
                AnimUtils.activityenterAnim(context);
            }
        });

        // The page has to be in the container before it is returned, because ViewPager matches the
        // view to this returned key through isViewFromObject.
        container.addView(pageLayout, 0);
        return pageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
