package com.evtevex.mymedela.mybaby;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtevex.mymedela.ActivityHelper;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.live.R;

/**
 * A few words about the baby: its age in weeks (or the weeks until the due date), a thought for
 * that week, and its picture.
 */
public class BabyDelighters extends LinearLayout {

    private static final long WEEK = 7L * 24 * 60 * 60 * 1000;

    ActivityHelper activityHelper;
    MotherDao motherDao;
    TextView firstMessageView;
    TextView secondMessageView;
    ImageView imageView;

    public BabyDelighters(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showFor(Baby baby) {
        Mother mother = motherDao.getCurrentMother(getContext());
        if (mother == null || mother.getBirthDate() == null) {
            return;
        }
        long weeks = (System.currentTimeMillis() - mother.getBirthDate().getTime()) / WEEK;
        String name = baby != null && baby.getName() != null ? baby.getName() : getContext().getString(R.string.baby_delighters_your_baby);
        firstMessageView.setText(weeks >= 0
                ? getResources().getQuantityString(R.plurals.baby_delighters_age, (int) weeks, name, (int) weeks)
                : getResources().getQuantityString(R.plurals.baby_delighters_due, (int) -weeks, (int) -weeks));
        String[] thoughts = getResources().getStringArray(R.array.baby_delighters_thoughts);
        secondMessageView.setText(thoughts[(int) Math.abs(weeks) % thoughts.length]);
        if (baby != null && baby.getPicture() != null && BitmapFactory.decodeFile(baby.getPicture()) != null) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(baby.getPicture()));
        }
    }
}
