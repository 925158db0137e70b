/*
 * Shows field images in a RecyclerView. Each non-null FieldImage is drawn from a local file and
 * gets a delete button, and each null entry becomes an empty slot. getItemViewType picks type 1 or
 * 2 from whether the entry is null, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder loads the image and wires the taps. All taps go to the one listener given
 * through setOnCategoryClickListener, which must be set before any row is tapped.
 */
package com.branonex.poros.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;
import com.branonex.poros.bean.FieldImage;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class FieldImageAdapter extends RecyclerView.Adapter {

    ArrayList<FieldImage> imageList;
    Context context;
    /**
     * Receives row and delete taps; it is assigned only through setOnCategoryClickListener.
     */
    OnCategoryItemClickListener onCategoryItemClickListener;

    public FieldImageAdapter(ArrayList<FieldImage> imageList, Context context) {
        this.imageList = imageList;
        this.context = context;
    }


    /**
     * Any view type other than 2 falls through to the empty-slot layout. For a list [image, null],
     * position 0 gets image_list_item and position 1 gets image_list_item_empty.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_list_item, parent, false);
            return new CircleImageViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_list_item_empty, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class instead of the view type; the two agree because only type
        // 2 creates a CircleImageViewHolder.
        if (holder instanceof CircleImageViewHolder) {

            final CircleImageViewHolder imageHolder = (CircleImageViewHolder) holder;

            // getLink is read as a local file path. The add icon shows while the image loads and
            // also replaces an image that fails to load.
            Picasso.get()
                    .load(new File(imageList.get(position).getLink()))
                    .error(R.drawable.ic_add)
                    .placeholder(R.drawable.ic_add)
                    .into(imageHolder.ivcat);

            // Row taps and delete taps both hand the listener the bound position and the
            // FieldImage at that position.
            imageHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCategoryItemClickListener.onCategoryItemClickListener(position, imageList.get(position));
                }
            });

            imageHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCategoryItemClickListener.onItemDeleteClickListener(position, imageList.get(position));
                }
            });
        } else {
            // Empty slots only get a tap handler, and because these rows come from null entries,
            // the listener receives a null FieldImage here.
            ImageViewHolder imageHolder = (ImageViewHolder) holder;
            imageHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCategoryItemClickListener.onCategoryItemClickListener(position, imageList.get(position));
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks an empty slot and type 2 a real image; onCreateViewHolder depends on
        // exactly these two values.
        if (imageList.get(position) == null) {
            return 1;
        }
        return 2;
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    /**
     * Holds the image view and its delete button for a non-null entry.
     */
    public class CircleImageViewHolder extends RecyclerView.ViewHolder {

        ImageView ivcat, ivDelete;

        public CircleImageViewHolder(View itemView) {
            super(itemView);
            ivcat = (ImageView) itemView.findViewById(R.id.ivcat);
            ivDelete = (ImageView) itemView.findViewById(R.id.ivDelete);
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView ivcat;

        public ImageViewHolder(View itemView) {
            super(itemView);
            ivcat = (ImageView) itemView.findViewById(R.id.ivcat);
        }
    }

    /**
     * Callbacks for tapping a row or its delete button, each given the adapter position and the
     * entry at that position.
     */
    public interface OnCategoryItemClickListener {
        void onCategoryItemClickListener(int position, FieldImage image);
        void onItemDeleteClickListener(int position, FieldImage image);
    }

    public void setOnCategoryClickListener(FieldImageAdapter.OnCategoryItemClickListener onCategoryItemClickListener) {
        this.onCategoryItemClickListener = onCategoryItemClickListener;
    }
}
