/*
 * Shows a list of present employees' punch-in rows in a RecyclerView, with two row layouts chosen
 * per item by whether it carries a client name. Rows with a client name show the client's photo,
 * name and contact number. Rows without one show the employee's name and designation. Both kinds
 * load the employee avatar, turn the clock-in timestamp into display text, and open a map app at
 * the punch coordinates when the location text is tapped. Image taps are handed to the registered
 * OnItemClickListener with the tapped image's URL, so setOnItemClickListener must be called before
 * any row is tapped.
 */
package com.branonex.poros.dashboard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.branonex.poros.R;
import com.branonex.poros.bean.PresentEmp;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.CircleTransform;
import com.branonex.poros.utils.SharedObjects;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The view type decides which of the two holder classes onBindViewHolder receives: 1 maps to
 * PresentViewHolder and 2 to PresentOfficeViewHolder.
 */
public class MarketingEmpPunchSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Every callback reads from this list by the position captured at bind time, so indexes must
     * stay aligned with what the RecyclerView has been told about.
     */
    ArrayList<PresentEmp> arrEmployee;
    OnItemClickListener onItemClickListener;

    /**
     * Keeps a reference to the caller's list rather than a copy, so the caller's later changes
     * show up after a notify call.
     */
    public MarketingEmpPunchSummaryAdapter(ArrayList<PresentEmp> arrEmployee, Context context, boolean locationFlag) {
        this.arrEmployee = arrEmployee;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // Only view type 1 gets the marketing layout; any other value, which is 2 in practice,
        // falls through to the office layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.itemview_present_emp_punch_marketing, parent, false);
            return new PresentViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.itemview_present_emp_punch, parent, false);
            return new PresentOfficeViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Only an exactly empty client name selects the office layout. For example, "" returns 2,
        // while " " or "Acme Traders" returns 1.
        if (arrEmployee.get(position).getClient_name().equals("")) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Uses the holder's class rather than getItemViewType, which works because
        // onCreateViewHolder builds exactly one holder class per view type.
        if (holder instanceof PresentViewHolder) {

            final PresentViewHolder presentViewHolder = (PresentViewHolder) holder;

            // A null or empty URL skips the network load and sets the default avatar directly.
            // This also replaces any image a recycled view still shows.
            if (arrEmployee.get(position).getUser_image() != null && !arrEmployee.get(position).getUser_image().equals("")) {
                try {
                    // While loading and on failure, Picasso shows the default avatar;
                    // CircleTransform is applied to the loaded bitmap. The try only catches errors
                    // thrown while building the request, not failures during the load.
                    Picasso.get()
                            .load(arrEmployee.get(position).getUser_image())
                            .placeholder(R.drawable.ic_user_avatar)
                            .transform(new CircleTransform())
                            .error(R.drawable.ic_user_avatar)
                            .into(presentViewHolder.imgUser);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                presentViewHolder.imgUser.setImageResource(R.drawable.ic_user_avatar);
            }

            // Sends the employee photo URL, which may be null or empty, to the listener. The
            // listener decides how to show it.
            presentViewHolder.imgUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onImageClickListener(arrEmployee.get(position).getUser_image());
                }
            });

            // Sends the client photo URL instead of the employee's, so one callback serves both
            // images.
            presentViewHolder.imgClient.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onImageClickListener(arrEmployee.get(position).getClient_image());
                }
            });

            presentViewHolder.txtInLoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The coordinates are used twice, once to centre the map and once as the
                        // query pin with the user name as its label. For example, latitude 23.02,
                        // longitude 72.57 and name N give "geo:23.02,72.57?q=23.02,72.57(N)".
                        String uri = String.format(Locale.ENGLISH, "geo:%s,%s?q=%s,%s(%s)",
                                arrEmployee.get(position).getLatitude(), arrEmployee.get(position).getLongitude(),
                                arrEmployee.get(position).getLatitude(), arrEmployee.get(position).getLongitude(),
                                arrEmployee.get(position).getUser_name());
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

                        // Starts the map only when some installed app can handle the geo URI.
                        // Otherwise startActivity would throw, and the tap silently does nothing.
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            try {
                if (arrEmployee.get(position).getClient_image() != null && !arrEmployee.get(position).getClient_image().equals("")) {

                    RequestOptions requestOptions = new RequestOptions();
                    // CenterCrop runs before RoundedCorners(15), so the 15-pixel corner radius is
                    // cut on the cropped bitmap and the corners land on the visible edges.
                    requestOptions = requestOptions.transforms(new CenterCrop(), new RoundedCorners(15));

                    Glide.with(context)
                            .load(arrEmployee.get(position).getClient_image())
                            .apply(requestOptions)
                            .into(presentViewHolder.imgClient);
                } else {
                    // A missing client photo falls back to the same avatar drawable used for
                    // employees.
                    presentViewHolder.imgClient.setImageResource(R.drawable.ic_user_avatar);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // In the marketing layout, the txtEmpName and txtDesignation views show the client's
            // name and contact number rather than the employee's.
            presentViewHolder.txtEmpName.setText(arrEmployee.get(position).getClient_name());
            presentViewHolder.txtDesignation.setText(arrEmployee.get(position).getClient_contact_number());

            // Clock-in text is only set when a timestamp exists. SharedObjects.convertDateFormat
            // reparses it from the DATE_TIME_FORMAT_CLOCK_IN pattern into the DATE_TIME_ATTENDANCE
            // pattern.
            if (arrEmployee.get(position).getClock_in() != null) {
                String inTime = SharedObjects.convertDateFormat(arrEmployee.get(position).getClock_in(),
                        AppConstants.DATE_TIME_FORMAT_CLOCK_IN,
                        AppConstants.DATE_TIME_ATTENDANCE);
                presentViewHolder.txtIn.setText(inTime);
            }

        } else {

            // Office rows repeat the avatar and map handling above but have no client image. They
            // label the row with the employee's own fields.
            final PresentOfficeViewHolder presentOfficeViewHolder = (PresentOfficeViewHolder) holder;

            if (arrEmployee.get(position).getUser_image() != null && !arrEmployee.get(position).getUser_image().equals("")) {
                try {
                    Picasso.get()
                            .load(arrEmployee.get(position).getUser_image())
                            .placeholder(R.drawable.ic_user_avatar)
                            .transform(new CircleTransform())
                            .error(R.drawable.ic_user_avatar)
                            .into(presentOfficeViewHolder.imgUser);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                presentOfficeViewHolder.imgUser.setImageResource(R.drawable.ic_user_avatar);
            }

            presentOfficeViewHolder.imgUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onImageClickListener(arrEmployee.get(position).getUser_image());
                }
            });

            presentOfficeViewHolder.txtInLoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Builds the same geo URI as the marketing row, from this employee's
                        // coordinates and user name.
                        String uri = String.format(Locale.ENGLISH, "geo:%s,%s?q=%s,%s(%s)",
                                arrEmployee.get(position).getLatitude(), arrEmployee.get(position).getLongitude(),
                                arrEmployee.get(position).getLatitude(), arrEmployee.get(position).getLongitude(),
                                arrEmployee.get(position).getUser_name());
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Here txtEmpName and txtDesignation carry the employee's user name and designation.
            presentOfficeViewHolder.txtEmpName.setText(arrEmployee.get(position).getUser_name());
            presentOfficeViewHolder.txtDesignation.setText(arrEmployee.get(position).getDesignation());

            if (arrEmployee.get(position).getClock_in() != null) {
                String inTime = SharedObjects.convertDateFormat(arrEmployee.get(position).getClock_in(),
                        AppConstants.DATE_TIME_FORMAT_CLOCK_IN,
                        AppConstants.DATE_TIME_ATTENDANCE);
                presentOfficeViewHolder.txtIn.setText(inTime);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts every entry in the shared list, with no filtering.
        return arrEmployee.size();
    }

    /**
     * Holds views for the marketing layout, including imgClient, which the office layout lacks.
     * The ids looked up here must exist in itemview_present_emp_punch_marketing.
     */
    public class PresentViewHolder extends RecyclerView.ViewHolder {

        TextView txtDesignation, txtEmpName, txtIn;
        LinearLayout llPinchInOut;
        TextView txtInLoc;
        LinearLayout llPinchInOutLoc;
        ImageView imgUser;
        ImageView imgClient;

        public PresentViewHolder(View view) {
            super(view);

            txtDesignation = (TextView) view.findViewById(R.id.txtDesignation);
            txtEmpName = (TextView) view.findViewById(R.id.txtEmpName);
            txtIn = (TextView) view.findViewById(R.id.txtIn);

            llPinchInOut = (LinearLayout) view.findViewById(R.id.llPinchInOut);

            txtInLoc = (TextView) view.findViewById(R.id.txtInLoc);

            llPinchInOutLoc = (LinearLayout) view.findViewById(R.id.llPinchInOutLoc);

            imgUser = view.findViewById(R.id.imgUser);
            imgClient = view.findViewById(R.id.imgClient);
        }
    }

    /**
     * Holds views for the office layout. It also looks up the clock-out text and location views
     * found in itemview_present_emp_punch.
     */
    public class PresentOfficeViewHolder extends RecyclerView.ViewHolder {
        TextView txtDesignation, txtEmpName, txtIn, txtOut;
        LinearLayout llPinchInOut;
        TextView txtInLoc, txtOutLoc;
        LinearLayout llPinchInOutLoc;
        ImageView imgUser;

        public PresentOfficeViewHolder(View view) {
            super(view);

            txtDesignation = (TextView) view.findViewById(R.id.txtDesignation);
            txtEmpName = (TextView) view.findViewById(R.id.txtEmpName);
            txtIn = (TextView) view.findViewById(R.id.txtIn);
            txtOut = (TextView) view.findViewById(R.id.txtOut);

            llPinchInOut = (LinearLayout) view.findViewById(R.id.llPinchInOut);

            txtInLoc = (TextView) view.findViewById(R.id.txtInLoc);
            txtOutLoc = (TextView) view.findViewById(R.id.txtOutLoc);

            llPinchInOutLoc = (LinearLayout) view.findViewById(R.id.llPinchInOutLoc);

            imgUser = view.findViewById(R.id.imgUser);
        }
    }

    /**
     * Implemented by the screen hosting the list to react to image taps. It receives the URL
     * string of whichever employee or client photo was tapped.
     */
    public interface OnItemClickListener {
        void onImageClickListener(String imageUrl);
    }
}
