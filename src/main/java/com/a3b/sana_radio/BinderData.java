/*
 * Adapts a list of station rows to ListView rows; each row is a string map with the keys M_ID,
 * M_NM, M_URL, M_DTL, M_logo, M_FAV and M_SN. getView builds each row from its map, tags the play
 * and favourite icons with the row's id and favourite flag, and highlights the row whose id equals
 * MainActivity.sel_id. Tapping the favourite icon reads those tags back and rewrites the matching
 * map in the list through setCol_fv.
 */
package com.a3b.sana_radio;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class BinderData extends BaseAdapter {
    private static String TAG = "BinderData";
    public static int pos = 0;
    MainActivity mActivity;
    ViewHolder holder;
    LayoutInflater inflater;
    ImageView thumb_image;
    /**
     * Held by reference, so setCol_fv's replacements change the caller's list too.
     */
    List<HashMap<String, String>> rdDataCol;

    public BinderData() {
    }

    public BinderData(MainActivity mActivity, List<HashMap<String, String>> data) {
        this.mActivity = mActivity;
        this.rdDataCol = data;

        inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return rdDataCol.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Scans MainActivity.RdClc in order, comparing ids as integers so that "07" matches "7", and
     * returns the index of the first match or -1; a non-numeric id throws NumberFormatException.
     */
    public int getRdOrd(String rd) {
        for (int i = 0; i < MainActivity.RdClc.size(); i++) {
            if (Integer.parseInt(MainActivity.RdClc.get(i).get("M_ID")) == Integer.parseInt(rd)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Replaces the matching row with a new map holding the row's fields and the new M_FAV; M_SN
     * becomes the list index.
     */
    private void setCol_fv(String id, String val) {
        // Matching is case-insensitive string equality on M_ID, unlike getRdOrd's numeric match,
        // and every matching row is replaced, not just the first.
        for (int i = 0; i < rdDataCol.size(); i++) {
            if (rdDataCol.get(i).get("M_ID").equalsIgnoreCase(id)) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("M_ID", rdDataCol.get(i).get("M_ID"));
                hashMap.put("M_NM", rdDataCol.get(i).get("M_NM"));
                hashMap.put("M_URL", rdDataCol.get(i).get("M_URL"));
                hashMap.put("M_DTL", rdDataCol.get(i).get("M_DTL"));
                hashMap.put("M_logo", rdDataCol.get(i).get("M_logo"));
                hashMap.put("M_FAV", val);
                hashMap.put("M_SN", i + "");
                rdDataCol.set(i, hashMap);
            }
        }
    }

    /**
     * A fresh row is inflated on every call instead of reusing convertView; any exception, such as
     * a missing key or a non-numeric value, is swallowed, and whatever convertView holds at that
     * point is returned.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("ar")) {
                convertView = inflater.inflate(R.layout.list_row_en, null);
            } else {
                convertView = inflater.inflate(R.layout.list_row_en, null);
            }
            holder = new ViewHolder();
            holder.txt_lb1 = convertView.findViewById(R.id.LbT1);
            holder.txt_lb2 = convertView.findViewById(R.id.LbT2);
            holder.txt_lb3 = convertView.findViewById(R.id.LbT3);
            holder.img_ply = convertView.findViewById(R.id.img_play);
            holder.img_favv = convertView.findViewById(R.id.img_fav);
            // M_logo holds a drawable resource id as a decimal string, and the favourite icon
            // shows that image.
            holder.img_favv.setImageResource(Integer.parseInt(rdDataCol.get(position).get("M_logo")));

            convertView.findViewById(R.id.img_fav)
                    .setOnClickListener(new View.OnClickListener() {

                        public void onClick(View view) {
                            // While MainActivity.bFav is true, favourite taps change nothing.
                            if (MainActivity.bFav) return;

                            // Climbs from the icon to its row and then to the row's ListView; the
                            // cast throws ClassCastException if the layout nesting differs.
                            View parentRow = (View) view.getParent().getParent();
                            Log.e(TAG, "parentRow:" + parentRow.getClass().toString());
                            ListView listView = (ListView) parentRow.getParent();
                            listView.getPositionForView(parentRow);
                            RelativeLayout parentRow2 = (RelativeLayout) view.getParent();

                            ImageView imgply2 = parentRow2.findViewById(R.id.img_play);
                            ImageView imgfav2 = parentRow2.findViewById(R.id.img_fav);

                            // The play icon's tag is the row's M_ID and the favourite icon's tag
                            // is its M_FAV, both set further down in getView; so sn holds an id,
                            // which is what setCol_fv matches on.
                            int sn = Integer.parseInt(imgply2.getTag().toString().trim());
                            int fav = Integer.parseInt(imgfav2.getTag().toString().trim());

                            // Toggles the flag: a tag of 1 becomes 0 and any other value becomes
                            // 1, both on the icon's tag and in the row map.
                            if (fav == 1) {
                                imgfav2.setTag(0);
                                setCol_fv(sn + "", "0");
                            } else {
                                imgfav2.setTag(1);
                                setCol_fv(sn + "", "1");
                            }
                        }
                    });
            holder.rel = convertView.findViewById(R.id.lst_top);


            convertView.setTag(holder);
            holder.txt_lb1.setText(rdDataCol.get(position).get("M_NM"));

            // M_SN must parse as an int; setCol_fv sets it to the row's list index.
            int MID = Integer.parseInt(rdDataCol.get(position).get("M_SN"));
            holder.txt_lb1.setTag(MID);
            holder.txt_lb2.setText(rdDataCol.get(position).get("M_DTL"));
            holder.txt_lb3.setText(rdDataCol.get(position).get("M_URL"));
            holder.img_ply.setTag(rdDataCol.get(position).get("M_ID"));
            holder.img_favv.setTag(rdDataCol.get(position).get("M_FAV"));
            if (rdDataCol.get(position).get("M_ID").equalsIgnoreCase("-1")) {
                holder.img_ply.setImageResource(R.drawable.introduction_icon);
            } else {
                holder.img_ply.setImageResource(R.drawable.rd_lst);
            }
            int ID = Integer.parseInt(rdDataCol.get(position).get("M_ID"));
            int FAV = Integer.parseInt(rdDataCol.get(position).get("M_FAV").trim());
            // The default background is translucent teal, alpha 47 of 255.
            holder.rel.setBackgroundColor(Color.argb(47, 0, 94, 94));
            int K = Integer.parseInt(rdDataCol.get(position).get("M_ID"));
            // highlight the currently selected station
            if (MainActivity.sel_id == K) {
                holder.rel.setBackgroundColor(Color.argb(127, 218, 165, 32));
            } else {
                holder.rel.setBackgroundColor(Color.argb(47, 0, 94, 94));
            }
        } catch (Exception e) {
        }
        return convertView;
    }

    static class ViewHolder {
        Button b_gply;
        Button b_info;
        Button b_rate;
        Button b_share;
        ImageView img_favv;
        ImageView img_ply;
        LinearLayout lin_rel;
        RelativeLayout rel;
        TextView txt_lb1;
        TextView txt_lb2;
        TextView txt_lb3;
        TextView txt_rep;
        TextView txt_w_tm;

        ViewHolder() {
        }
    }
}
