/*
 * Feeds ServiceDueReport records into a grid, one cell per record showing an icon and three lines
 * of text. getView picks an icon state: the blue set for "Ad Hoc" frequency, otherwise red when
 * isOverDue is true and black when it is false. getIcon then maps the check category to a drawable
 * within that set. The due date is reformatted by dateSpliter. The adapter keeps the caller's list
 * object rather than a copy.
 */
package com.evvonia.service_report;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvonia.R;

import java.util.ArrayList;

public class ServiceReportDueAdapter extends BaseAdapter {
    ArrayList<ServiceDueReport> duelist;
    Context context;


    public ServiceReportDueAdapter(ArrayList<ServiceDueReport> duelist, Context context) {

        this.duelist = duelist;
        this.context = context;
    }

    @Override

    public int getCount() {
        return duelist.size();
    }

    @Override
    public ServiceDueReport getItem(int position) {
        return duelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id points to whatever record sits at that
        // index at the time.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is made on every call but is replaced by the stored tag when a recycled
        // view is passed in. The child views are looked up again on each call either way.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.gridviewrow, null, false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ServiceDueReport serviceDueReport = duelist.get(position);
        holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
        holder.textView = (TextView) convertView.findViewById(R.id.textView);

        // frequency, category_of_check, service_name, due_date and service_type are all
        // dereferenced on this path, so each must be non-null. The category is used as a switch
        // key in getIcon.
        if(serviceDueReport.frequency.equals("Ad Hoc")){
            holder.imageView.setBackgroundResource(getIcon(serviceDueReport.category_of_check, 0));

        }else {
            if (serviceDueReport.isOverDue) {
                holder.imageView.setBackgroundResource(getIcon(serviceDueReport.category_of_check, 2));
            } else {
                holder.imageView.setBackgroundResource(getIcon(serviceDueReport.category_of_check, 1));
            }
        }

        String sname=serviceDueReport.service_name.trim();
        String ddate=dateSpliter(serviceDueReport.due_date).trim();
        String stype=serviceDueReport.service_type.trim();

        // Three lines: the trimmed name, "DueDate " followed by the reformatted date, and the
        // trimmed type. "Ad Hoc" rows replace the date with N/A.
        String text = sname + "\n" +"DueDate "+ ddate + "\n" + stype;
        if(serviceDueReport.frequency.equals("Ad Hoc")){
            text = sname + "\n" +"DueDate "+ "N/A" + "\n" + stype;
        }

        holder.textView.setText(text);
        Log.d("count ",position+" "+serviceDueReport.service_type);
        return convertView;
    }

    private class ViewHolder {
        public TextView textView;
        public ImageView imageView;
    }

    /**
     * statusvalue 0 selects the blue set, 1 the black set and any other value the red set. Each
     * branch maps the category text to a code, then maps the code to a drawable. For example,
     * "Inspections" with status 2 gives code 1 and then preinspection_red_check. An unrecognised
     * category gives routine_service in every branch.
     */
    private int getIcon(String servicetype,int statusvalue) {

        int img=0;

        if(statusvalue==0){
            int s = -1;
            switch (servicetype) {
                case "Safety & Pre Checks":
                    s = 2;
                    break;
                case "Service Maintenance":
                    s = 0;
                    break;
                case "Inspections":
                    s = 1;
                    break;
                case "Risk Assessment":
                    s = 3;
                    break;
            }

            switch (s) {
                case 2:
                    img = R.drawable.safety_blue_check;
                    break;
                case 0:
                    img =R.drawable.routine_servicedue;
                    break;
                case 1:
                    img = R.drawable.preinspection_blue_check;
                    break;
                case 3:
                    img = R.drawable.riskassesment_blue_check;
                    break;
                default:
                    img = R.drawable.routine_service;
            }
        }else if(statusvalue==1){
            // This branch starts the code at 0 rather than -1, so an unknown category lands on
            // case 0. Here case 0 is routine_service, the same result the other branches reach
            // through default.
            int s = 0;
            switch (servicetype) {
                case "Safety & Pre Checks":
                    s = 2;
                    break;
                case "Service Maintenance":
                    s = 0;
                    break;
                case "Inspections":
                    s = 1;
                    break;
                case "Risk Assessment":
                    s = 3;
                    break;
            }

            switch (s) {
                case 2:
                    img = R.drawable.safety_black_check;
                    break;
                case 0:
                    img =R.drawable.routine_service;
                    break;
                case 1:
                    img = R.drawable.preinspection_black_check;
                    break;
                case 3:
                    img = R.drawable.riskassesment_black_check;
                    break;
                default:
                    img = R.drawable.routine_service;
            }
        }else {

            int s = -1;
            switch (servicetype) {
                case "Safety & Pre Checks":
                    s = 2;
                    break;
                case "Service Maintenance":
                    s = 0;
                    break;
                case "Inspections":
                    s = 1;
                    break;
                case "Risk Assessment":
                    s = 3;
                    break;
            }

            switch (s) {
                case 2:
                    img = R.drawable.safety_red_check;
                    break;
                case 0:
                    img = R.drawable.routine_serviceoverdue;
                    break;
                case 1:
                    img = R.drawable.preinspection_red_check;
                    break;
                case 3:
                    img = R.drawable.riskassesment_red_check;
                    break;
                default:
                    img = R.drawable.routine_service;
            }
        }
        return img;
    }

    /**
     * Keeps the text before the first space and reverses its dash-separated parts into slash
     * order, so "year-month-day time" becomes "day/month/year". An empty string, "null" or "N/A"
     * returns "N/A". A date part with fewer than three dash pieces throws
     * ArrayIndexOutOfBoundsException, and a null argument throws NullPointerException.
     */
    public String dateSpliter(String date)
    {
         String newDate="N/A";
        if (!date.equals("") && !date.equals("null")&& !date.equals("N/A"))
            {
             String[] a = date.split(" ");

            String dat = a[0];

            String[] d = dat.split("-");

             newDate = d[2] + "/" + d[1] + "/" + d[0];
        }
        return newDate;
    }
}
