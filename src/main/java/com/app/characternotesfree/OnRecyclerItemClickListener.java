package com.app.characternotesfree;

/**
 * A tapped row: its position and the object it shows.
 */
public interface OnRecyclerItemClickListener {

    void onRecyclerItemClicked(int position, Object object);
}
