/*
 * Turns a list of History records into list rows, each showing one date and two draws, a midday
 * one and an evening one, with four round number images for each draw. getView reuses a row's
 * ViewHolder through the view tag and parses a year-month-day string into the row's date text. It
 * builds each draw's images with PersonalLotteryDrawable only when all four of that draw's values
 * are present. A draw with any value missing has its images cleared, so a recycled row does not
 * keep the numbers of the record it showed before.
 */
package com.vallarel.playborlette.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.icu.text.SimpleDateFormat;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarel.playborlette.R;
import com.vallarel.playborlette.materials.PersonalLotteryDrawable;
import com.vallarel.playborlette.materials.TextDrawable;
import com.vallarel.playborlette.models.History;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class HistoryAdapter extends BaseAdapter
{

    /**
     * The list shown; the adapter keeps the caller's reference, so count, items and rows follow
     * any later change made to that list.
     */
    ArrayList<History> histories;
    Context context;
    LayoutInflater layoutInflater;

    /**
     * Keeps the inflater given here, though getView inflates through View.inflate with context
     * instead.
     */
    public HistoryAdapter(ArrayList<History> histories,Context context, LayoutInflater layoutInflater)
    {
        this.histories = histories;
        this.context = context;
        this.layoutInflater = layoutInflater;
    }

    /**
     * Derives the inflater from context; context must be non-null here and in getView, which
     * inflates rows and loads icons through it.
     */
    public HistoryAdapter(Context context,ArrayList<History> histories)
    {
        this.histories = histories;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return histories.size();
    }

    @Override
    public Object getItem(int position) {
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not stay with a record when the list changes order.
        return position;
    }

    /**
     * Holds the row's views so findViewById runs once per inflated row, not on every getView.
     */
    private class ViewHolder
    {
        TextView dateMidi;
        ImageView lotoM;
        ImageView firstboule;
        ImageView secondboule;
        ImageView thirdboule;

        ImageView lotoS;
        ImageView firstboule_night;
        ImageView secondboule_night;
        ImageView thirdboule_night;

        ImageView image_moon;
        ImageView image_nightcloudy;

        public ViewHolder(View view)
        {
            dateMidi = view.findViewById(R.id.dateboulemidi);

            lotoM = view.findViewById(R.id.loto);
            firstboule = view.findViewById(R.id.first);
            secondboule = view.findViewById((R.id.second));
            thirdboule = view.findViewById(R.id.third);

            lotoS = view.findViewById(R.id.loto_night);
            firstboule_night = view.findViewById(R.id.first_night);
            secondboule_night = view.findViewById((R.id.second_night));
            thirdboule_night = view.findViewById(R.id.third_night);

            // The moon and cloud icons are the same on every row, so they are set once when the
            // holder is built rather than on each bind.
            image_moon = view.findViewById(R.id.image_moon);
            Drawable moonIcon = context.getResources().getDrawable(R.mipmap.moon);
            image_moon.setImageDrawable(moonIcon);

            image_nightcloudy = view.findViewById(R.id.image_nightcloudy);
            Drawable nightCloudy = context.getResources().getDrawable(R.mipmap.nightcloudy);
            image_nightcloudy.setImageDrawable(nightCloudy);

        }

    }
    /**
     * android.icu.text.SimpleDateFormat needs API level 24 (N), hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        History history = histories.get(position);
        Date date = null;
        // A new parser is made on every call; its pattern reads a four-digit year, month and day
        // joined by dashes.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        if(convertView == null)
        {
            convertView = View.inflate(context,R.layout.row__history_layout,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        try
        {
            // The midday date wins when set; the evening date is parsed only when the midday one
            // is null.
            if(history.getDatetiragemidi() != null)
            {
                date = sdf.parse(history.getDatetiragemidi());
            }
            else
            {
                date = sdf.parse(history.getDatetiragesoir());
            }
        } catch (ParseException e)
        {
            // On a ParseException date stays null, so the check below leaves the date text as it
            // is.
            e.printStackTrace();
        }

        if (date != null)
        {
            // Reformats the parsed date in java.text's default-locale date style, so the shown
            // form follows the device locale, not the stored pattern.
            viewHolder.dateMidi.setText(DateFormat.getDateInstance().format(date));
        }

        // All four midday values must be non-null; one missing value sends the whole midday group
        // to the else branch.
        if(history.getLotomidi() != null && history.getPremiermidi() != null && history.getDeuxiememidi() != null
                && history.getTroisiememidi() != null)
        {
            // The first value feeds the M drawable and the next three the first, second and third
            // ball drawables.
            PersonalLotteryDrawable personalLotteryDrawable =
                    new PersonalLotteryDrawable(history.getLotomidi(),history.getPremiermidi(),history.getDeuxiememidi(), history.getTroisiememidi());

            TextDrawable drawable_M = personalLotteryDrawable.getDrawableM();
            TextDrawable drawable_first = personalLotteryDrawable.getDrawableFirst();
            TextDrawable drawable_second = personalLotteryDrawable.getDrawableSecond();
            TextDrawable drawable_third = personalLotteryDrawable.getDrawableThird();

            if(personalLotteryDrawable != null)
            {
                viewHolder.lotoM.setImageDrawable(drawable_M);
                viewHolder.firstboule.setImageDrawable(drawable_first);
                viewHolder.secondboule.setImageDrawable(drawable_second);
                viewHolder.thirdboule.setImageDrawable(drawable_third);
            }

        }
        else
        {
            // Clearing matters because convertView may be a recycled row still showing another
            // record's midday balls.
            viewHolder.lotoM.setImageDrawable(null);
            viewHolder.firstboule.setImageDrawable(null);
            viewHolder.secondboule.setImageDrawable(null);
            viewHolder.thirdboule.setImageDrawable(null);
        }

        // The evening group keeps the same all-or-nothing rule and reuses the same drawable
        // getters, placing the results in the night views.
        if(history.getLotosoir() != null && history.getPremiersoir() != null && history.getDeuxiemesoir() != null
                && history.getTroisiemesoir() != null)
        {
            PersonalLotteryDrawable personalLotteryDrawable =
                    new PersonalLotteryDrawable(history.getLotosoir(),history.getPremiersoir(),history.getDeuxiemesoir(), history.getTroisiemesoir());

            TextDrawable drawable_s = personalLotteryDrawable.getDrawableM();
            TextDrawable drawable_first_s = personalLotteryDrawable.getDrawableFirst();
            TextDrawable drawable_second_s = personalLotteryDrawable.getDrawableSecond();
            TextDrawable drawable_third_s = personalLotteryDrawable.getDrawableThird();

            viewHolder.lotoS.setImageDrawable(drawable_s);
            viewHolder.firstboule_night.setImageDrawable(drawable_first_s);
            viewHolder.secondboule_night.setImageDrawable(drawable_second_s);
            viewHolder.thirdboule_night.setImageDrawable(drawable_third_s);

        }
        else
        {
            viewHolder.lotoS.setImageDrawable(null);
            viewHolder.firstboule_night.setImageDrawable(null);
            viewHolder.secondboule_night.setImageDrawable(null);
            viewHolder.thirdboule_night.setImageDrawable(null);
        }

        return convertView;
    }
}
