/*
 * Binds PluckerReport rows showing the employee id, the morning, noon, evening and extra weights,
 * and a total. Each session cell is coloured by its plucking method: HAND, MACHINE, or white for
 * anything else. A row is highlighted when its gangExist is 0. A pluckingType of "BLOCK" hides the
 * extra column and leaves extra out of the total. Weights arrive as strings; a null shows "-" and
 * counts as zero.
 */
package com.jalriRex.smart.bellvantage.smartscale.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.model.PluckerReport;

import java.math.BigDecimal;
import java.util.List;

public class PluckerReportAdapter extends RecyclerView.Adapter<PluckerReportAdapter.MyViewHolder>{
    private List<PluckerReport> pluckerReportList;
    /**
     * Compared with equals on every bind, so it must not be null.
     */
    String pluckingType;


    public PluckerReportAdapter(List<PluckerReport> pluckerReportList,String pluckingType) {
        this.pluckerReportList = pluckerReportList;
        this.pluckingType = pluckingType;
    }



    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_recycler_view_plucker,parent,false);
        return new MyViewHolder(parent.getContext(),view);
        }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        PluckerReport pluckerReport = pluckerReportList.get(position);
        int gangExist = pluckerReport.getGangExist();
        pluckerReport.getDbExist();
        System.out.println("PluckerReportAdapter_gangExist: "+gangExist);

        String empID = pluckerReport.getEmpId();

        // A session cell is coloured by its method only when it has a weight; otherwise it is
        // reset to white, which also clears colour left on a recycled row.
        if(pluckerReport.getMorning() != null)
            setBackgroundColorByPluckingMethod(pluckerReport.getPluckingMethodMorning(),holder.morning);
        else
            setBackgroundColorByPluckingMethod(null,holder.morning);

        if(pluckerReport.getNoon() != null)
            setBackgroundColorByPluckingMethod(pluckerReport.getPluckingMethodNoon(),holder.noon);
        else
            setBackgroundColorByPluckingMethod(null,holder.noon);

        if(pluckerReport.getEvening() != null)
            setBackgroundColorByPluckingMethod(pluckerReport.getPluckingMethodEvening(),holder.evening);
        else
            setBackgroundColorByPluckingMethod(null,holder.evening);

        // Visibility is set in both branches because a recycled row may have had the other state.
        if (pluckingType.equals("BLOCK")){
            holder.extra.setVisibility(View.GONE);
        }else{
            holder.extra.setVisibility(View.VISIBLE);
        }

        // A gangExist of 0 gives the row the same colour used for HAND plucking. Any other value
        // clears it, since the row view may have been used for such an employee before.
        if(gangExist == 0){
            holder.employee_id.setText(empID);
            holder.linlay.setBackgroundColor(Color.parseColor("#D5E352"));
        }else {
                holder.employee_id.setText(empID);
                holder.linlay.setBackgroundColor(Color.TRANSPARENT);
        }

        // Missing sessions stay 0.0 in the total while their cells show "-".
        Double morningWeight = 0.0;
        Double noonWeight = 0.0;
        Double eveningWeight = 0.0;
        Double extraWeight = 0.0;
        Double totalWeight = 0.0;

        String sMorning = pluckerReport.getMorning();
        String sNoon = pluckerReport.getNoon();
        String sEvening = pluckerReport.getEvening();
        String sExtra = pluckerReport.getExtra();


        // The raw string is shown as it is, but it must also parse as a number, or parseDouble
        // throws.
        if (sMorning!=null){
            morningWeight = Double.parseDouble(pluckerReport.getMorning());
            holder.morning.setText(pluckerReport.getMorning());
        }else
            holder.morning.setText("-");

        if (sNoon!=null){
            noonWeight = Double.parseDouble(pluckerReport.getNoon());
            holder.noon.setText(pluckerReport.getNoon());
        }else
            holder.noon.setText("-");

        if (sEvening!=null){
            eveningWeight = Double.parseDouble(pluckerReport.getEvening());
            holder.evening.setText(pluckerReport.getEvening());
        }else
            holder.evening.setText("-");

        if (sExtra!=null){
            System.out.println("PluckerReportAdapter_sExtra: "+sExtra);
            extraWeight = Double.parseDouble(pluckerReport.getExtra());
            holder.extra.setText(pluckerReport.getExtra());
        }else
            holder.extra.setText("-");

        // BigDecimal.valueOf takes each double's shortest decimal form, so the sum avoids binary
        // rounding noise. For example, morning "12.1", noon "3.2", no evening and extra "1.05"
        // give 15.3 for BLOCK and 16.35 otherwise.
        if (pluckingType.equals("BLOCK"))
            totalWeight = BigDecimal.valueOf(morningWeight).add(BigDecimal.valueOf(noonWeight))
                    .add(BigDecimal.valueOf(eveningWeight)).doubleValue();
        else
            totalWeight = BigDecimal.valueOf(morningWeight).add(BigDecimal.valueOf(noonWeight))
                    .add(BigDecimal.valueOf(eveningWeight)).add(BigDecimal.valueOf(extraWeight)).doubleValue();

        // Uses Double.toString, so a whole total shows as, for example, "15.0".
        holder.total.setText(totalWeight.toString());
    }

    /**
     * Matching is by substring and case-sensitive, with HAND tested first, so a value containing
     * both words gets the HAND colour; anything else, or null, gives white.
     */
    private void setBackgroundColorByPluckingMethod(String pluckingMethod,TextView tv) {
        if (pluckingMethod != null){
            if (pluckingMethod.contains("HAND"))
                tv.setBackgroundColor(Color.parseColor("#D5E352"));
            else if (pluckingMethod.contains("MACHINE"))
                tv.setBackgroundColor(Color.parseColor("#FF5733"));
            else
                tv.setBackgroundColor(Color.WHITE);
        }else
            tv.setBackgroundColor(Color.WHITE);
    }

    @Override
    public int getItemCount() {
        return pluckerReportList.size();
    }
    /**
     * Looks up the row's views once per holder so binds only set text, colour and visibility.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView employee_id;
        private TextView morning, noon,evening,extra,total;
        private LinearLayout linlay;
        private final Context context;

        public MyViewHolder(Context context,@NonNull View itemView) {
            super(itemView);
            this.context = context;
            employee_id = itemView.findViewById(R.id.tv_reportPlucker_EmpID);
            morning = itemView.findViewById(R.id.tv_reportPlucker_morning);
            noon = itemView.findViewById(R.id.tv_reportPlucker_noon);
            evening = itemView.findViewById(R.id.tv_reportPlucker_evening);
            extra = itemView.findViewById(R.id.tv_reportPlucker_extra);
            total = itemView.findViewById(R.id.tv_reportPlucker_total);
            linlay = itemView.findViewById(R.id.pluckerRv_linlay);
        }
    }
}
