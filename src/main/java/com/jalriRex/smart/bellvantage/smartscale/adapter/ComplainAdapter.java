/*
 * Lists complaint records in a RecyclerView in the reverse of the order they were passed in. The
 * constructor stores a reversed copy of the list. onCreateViewHolder inflates a row and a holder
 * caches its views. onBindViewHolder fills the texts, shows one of three status badges and the
 * scale or phone section. Tapping a row calls dialog_viewImage, which builds the image address
 * from the configured service path and loads it with Picasso into an alert dialog; the row's
 * Context must be an Activity for that cast to work.
 */
package com.jalriRex.smart.bellvantage.smartscale.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;
import com.jalriRex.smart.bellvantage.smartscale.model.Complain;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ComplainAdapter extends RecyclerView.Adapter<ComplainAdapter.MyViewHolder> {
    /**
     * Holds the reversed copy built in the constructor; this adapter never writes to the caller's
     * list, so later changes to that list do not show here.
     */
    private ArrayList<Complain> complainList;

    public ComplainAdapter(ArrayList<Complain> complainList) {
        // Position 0 is the last element of the given list, e.g. [A, B, C] is shown as C, B, A.
        this.complainList = reverseArrayList(complainList);
        System.out.println("ComplainAdapter_complainListSize: "+complainList.size());
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_complains, parent, false);
        // The parent's Context is kept in the holder because the row's click handler passes it to
        // dialog_viewImage, which casts it to an Activity.
        return new MyViewHolder(parent.getContext(), view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Complain complain = complainList.get(position);
        holder.tv_rvComplains_name.setText(complain.getName());
        holder.tv_rvComplains_date.setText(complain.getDate());
        holder.tv_rvComplains_number.setText(complain.getNumber());
        holder.tv_rvComplains_complain.setText(complain.getErrorMessage());
        holder.tv_rvComplains_scaleNumber.setText(complain.getSerialNumber());
        holder.tv_rvComplains_imei.setText(complain.getSerialNumber());

        //if the status is 0 it means that the complain status is pending,
        //if the status is 1 it means that the complain status is in progress,
        //any other status means that the complain status is fixed
        if (complain.getStatus() == 0) {
            // Each branch sets all three badges, so a recycled row never keeps the badge of the
            // complaint it showed before.
            holder.tv_rvComplains_statusPending.setVisibility(View.VISIBLE);
            holder.tv_rvComplains_statusInProgress.setVisibility(View.GONE);
            holder.tv_rvComplains_statusFixed.setVisibility(View.GONE);
        } else if (complain.getStatus() == 1) {
            holder.tv_rvComplains_statusInProgress.setVisibility(View.VISIBLE);
            holder.tv_rvComplains_statusPending.setVisibility(View.GONE);
            holder.tv_rvComplains_statusFixed.setVisibility(View.GONE);
        } else {
            holder.tv_rvComplains_statusFixed.setVisibility(View.VISIBLE);
            holder.tv_rvComplains_statusPending.setVisibility(View.GONE);
            holder.tv_rvComplains_statusInProgress.setVisibility(View.GONE);
        }

        //issueType 3 shows the scale layout, issueType 4 shows the phone layout

        if (complain.getIssueType() == 3) {
            holder.linear_rvComplains_scale.setVisibility(View.VISIBLE);
            holder.linear_rvComplains_phone.setVisibility(View.GONE);
        } else if (complain.getIssueType() == 4){
            holder.linear_rvComplains_phone.setVisibility(View.VISIBLE);
            holder.linear_rvComplains_scale.setVisibility(View.GONE);
        }

        //listener for the whole item
        holder.linear_complain_wholeClick.setOnClickListener(view -> {
            // The complaint is captured when the row is bound, and each bind replaces the
            // listener, so a tap shows the image of the complaint currently in this row.
            dialog_viewImage(complain.getsImage(), holder.context);
        });

    }

    @Override
    public int getItemCount() {
        return complainList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final Context context;
        private TextView tv_rvComplains_name, tv_rvComplains_date, tv_rvComplains_number, tv_rvComplains_complain, tv_rvComplains_scaleNumber, tv_rvComplains_imei, tv_rvComplains_statusFixed, tv_rvComplains_statusPending, tv_rvComplains_statusInProgress;
        private LinearLayout linear_rvComplains_scale, linear_rvComplains_phone, linear_complain_wholeClick;


        public MyViewHolder(Context context, @NonNull View view) {
            super(view);
            this.context = context;
            tv_rvComplains_name = view.findViewById(R.id.tv_rvComplains_name);
            tv_rvComplains_date = view.findViewById(R.id.tv_rvComplains_date);
            tv_rvComplains_number = view.findViewById(R.id.tv_rvComplains_number);
            tv_rvComplains_complain = view.findViewById(R.id.tv_rvComplains_complain);
            tv_rvComplains_scaleNumber = view.findViewById(R.id.tv_rvComplains_scaleNumber);
            tv_rvComplains_imei = view.findViewById(R.id.tv_rvComplains_imei);
            tv_rvComplains_statusFixed = view.findViewById(R.id.tv_rvComplains_statusFixed);
            tv_rvComplains_statusPending = view.findViewById(R.id.tv_rvComplains_statusPending);
            tv_rvComplains_statusInProgress = view.findViewById(R.id.tv_rvComplains_statusInProgress);
            linear_rvComplains_scale = view.findViewById(R.id.linear_rvComplains_scale);
            linear_rvComplains_phone = view.findViewById(R.id.linear_rvComplains_phone);
            linear_complain_wholeClick = view.findViewById(R.id.linear_complain_wholeClick);

        }
    }

    /**
     * url is appended to a base address, so it is an image name or relative path rather than a
     * full address.
     */
    public void dialog_viewImage(String url, Context context) {

        // Throws ClassCastException if the Context is not an Activity; both the inflater and the
        // dialog come from the Activity.
        android.app.Activity activity = (android.app.Activity) context;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_view_image, null);
        builder.setView(view);

        ImageView iv_errorPhoto = view.findViewById(R.id.iv_complainImage);

        String extractedUrl = PathConfig.getPath(activity);
        System.out.println(extractedUrl);
        // Each split keeps only the text before its marker, so a configured path ending in
        // api/v1/Services/ is cut back to the part before api/; a marker that is absent leaves the
        // string whole.
        String[] urlParts = extractedUrl.split("Services/");
        String baseURL1 = urlParts[0].split("v1/")[0];
        String baseURL2 = baseURL1.split("api/")[0];
        String imageUrl = baseURL2+"img/error_images/" + url;

        System.out.println("ComplainHistoryFragment_url: " + imageUrl);
        // Every tilde in the whole address is removed before loading, and Picasso fills the
        // ImageView asynchronously, after the dialog may already be showing.
        Picasso.with(activity).load(imageUrl.replace("~","")).into(iv_errorPhoto);

        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(true);
    }
    /**
     * Returns a new list with the same elements in reverse order; an empty list gives an empty
     * list, and the input is only read.
     */
    public ArrayList<Complain> reverseArrayList(ArrayList<Complain> originalList) {
        ArrayList<Complain> reversedList = new ArrayList<>();

        for (int i = originalList.size() - 1; i >= 0; i--) {
            reversedList.add(originalList.get(i));
        }

        return reversedList;
    }

}
