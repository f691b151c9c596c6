/*
 * Binds a list of DetectedApp entries to list rows showing an icon, the app name and an infection
 * label. The list given to the constructor is both handed to ArrayAdapter and kept in apps, which
 * getCount, getItem and getView read. Rows are recycled through a ViewHolder stored as each row
 * view's tag.
 */
package com.obvofen.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gc.materialdesign.views.LayoutRipple;
import com.gpaddy.helper.RippleHelper;
import com.obvofen.free.antivirus.R;
import com.obvofen.free.antivirus.utils.PaddyApplication;
import com.obvofen.pro.model.DetectedApp;

import java.util.ArrayList;

public class DetectedAppAdapter extends ArrayAdapter {
    private LayoutInflater inflater = null;
    private int layoutResId = 0;
    private Context context;
    private ArrayList<DetectedApp> apps = new ArrayList<DetectedApp>();

    public DetectedAppAdapter(Context context, int resource, ArrayList<DetectedApp> apps) {
        super(context, resource, apps);
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.layoutResId = resource;
        this.apps = apps;
    }

    /**
     * Holds the four child views found once per inflated row, so reused rows skip findViewById.
     */
    private class ViewHolder {
        private ImageView iconView;
        private TextView appName;
        private TextView typeText;
        private LayoutRipple itemRipple;
    }

    public DetectedApp getAppAt(int index) {
        return apps.get(index);
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return getAppAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Only a fresh row is inflated, styled and given a ripple; a recycled convertView already
        // carries its holder, so these steps run once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(layoutResId, null);

            holder.iconView = (ImageView) convertView.findViewById(R.id.image_icon_app_app_detected_pro);
            holder.appName = (TextView) convertView.findViewById(R.id.text_name_app_detected_pro);
            holder.typeText = (TextView) convertView.findViewById(R.id.text_type_detect_pro);
            holder.itemRipple = (LayoutRipple) convertView.findViewById(R.id.item_list_app_detected_pro);

            holder.appName.setTypeface(PaddyApplication.FONT_REGULAR);
            holder.typeText.setTypeface(PaddyApplication.FONT_REGULAR);
            RippleHelper.setRipple(holder.itemRipple, "#666666", 30);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DetectedApp detectedApp = getAppAt(position);


        // APK entries append their virus name to the " IRS." prefix, so a virus name X yields the
        // infected text followed by " IRS.X"; every other type gets the fixed malware-file suffix.
        if (detectedApp.getType() == DetectedApp.TYPE_APK) {
            // Infected Apk Files
            holder.typeText.setText(context.getResources().getText(R.string.infected) + " IRS." + detectedApp.getVirusName());
        }else {
            // Infected Malware File
            holder.typeText.setText(context.getResources().getText(R.string.infected) + " IRS.Portable.MalFile");
        }

        // Concatenation with an empty string turns a null name into the text "null" rather than
        // passing null to setText.
        holder.appName.setText("" + detectedApp.getAppName());
        holder.iconView.setImageDrawable(detectedApp.getIcon());

        return convertView;
    }

}
