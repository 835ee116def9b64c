/*
 * Shapes seven day markers so that a run of consecutive repeated days is rounded only at its two
 * outer ends, and markers for days that are not repeated are hidden through alpha. The constructor
 * applies the starting shapes at once. Each later setRepeatDays diffs the new per-day states
 * against the previous ones and plays corner and fade animators together for 300 ms. The corners
 * arrays persist between frames and calls, so each animation starts from the radii the last one
 * left.
 */
package com.melnerel.organizer.common.nuovo.model;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.melnerel.organizer.common.Logs;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Day states: -1 not repeated, 0 single day, 1 first day of a run,
 * 2 last day of a run, 3 day inside a run.
 */
public class RepeatDaysAnimator {
    /**
     * Indexed 0 to 6; a day number in the repeat list selects the view at the same index.
     */
    private View[] views = new View[7];
    private ArrayList<Animator> animators = new ArrayList<>();;

    /**
     * Kept so that setRepeatDays can end a running transition before starting another.
     */
    private AnimatorSet t;
    private float radius = 0;
    /**
     * One 8-value radii array per view, in setCornerRadii order: top-left x,y, top-right x,y,
     * bottom-right x,y, bottom-left x,y.
     */
    private float[][] corners = new float[7][8];
    private int[] states = new int[7];
    private int[] oldStates = new int[7];

    public RepeatDaysAnimator(View[] views, ArrayList<Integer> pReps, float radius){
        this.radius = radius;
        this.views =views;
        t = new AnimatorSet();
        initStates(pReps);
    }

    /**
     * States and oldStates start out equal, so the first setRepeatDays diffs against this set; the
     * shapes are drawn without animation.
     */
    private void initStates(ArrayList<Integer> newRepsList){
        computeStates(newRepsList);
        oldStates = states.clone();
        for( int i=0; i<7;i++) {
            fillCorners(corners[i], states[i]);
            applyCorners( views[i], states[i], corners[i]);
        }
    }

    /**
     * Left corners (0,1,6,7) get the radius for states -1, 0 and 1, and right corners (2 to 5) for
     * states -1, 0 and 2, so state 3 is square all round. With radius 10, state 1 gives
     * [10,10,0,0,0,0,10,10].
     */
    private void fillCorners(float[] cor, int state) {
        boolean left = false;
        float left1 = 0f;
        float right= 0f;
        if(state==-1
                ||state==0
                ||state==1){
            left = true;
        }
        boolean right1 = false;
        if(state==-1
                ||state==0
                ||state==2){
            right1 = true;
        }
        if(left)left1=radius;
        if(right1)right=radius;
        cor[0]=left1;
        cor[1]=left1;

        cor[2]=right;
        cor[3]=right;
        cor[4]=right;
        cor[5]=right;

        cor[6]=left1;
        cor[7]=left1;
    }

    /**
     * Days that are not repeated stay VISIBLE at alpha 0, so later fade-ins can animate them.
     * mutate runs before setCornerRadii so the radii are not shared with other drawables loaded
     * from the same resource.
     */
    private void applyCorners(  View v, int state,float[] cor){
        if(( v instanceof ImageView)&&( ((ImageView) v).getDrawable()!=null)&&
                (((ImageView) v).getDrawable() instanceof GradientDrawable)){
            v.setVisibility(View.VISIBLE);
            if(state==-1)
                v.setAlpha(0f);
            else
                v.setAlpha(1f);
            GradientDrawable shape = (GradientDrawable) ((ImageView) v).getDrawable();
            shape.mutate();
            shape.setCornerRadii(cor);
            Logs.Logger.debug("HelperAnimatorRepeatDays", "init view corn = "+ Arrays.toString(cor));
        }

    }

    /**
     * Writes the animated radius only into the corner groups that differ between the two states
     * (between 1 and 2 the growing group takes radius minus that value); the other corners keep
     * their current values. For 1 to 3 only the left group changes, and for
     * -1 or 0 to 3 all four corners change.
     */
    private void updateCorners(float[] cor, float radius, int oldState, int newState) {
        // Pairs that match no branch below, such as -1 to 0, leave the array untouched as well.
        if(oldState==newState) return;
        if( (oldState==-1
                ||oldState==0)
                && newState==3 ||
                (oldState==3
                        &&(newState==-1
                        ||newState==0))){
            Arrays.fill(cor,radius);

        }else if((oldState==1&&newState==3)||
                (oldState==3&&newState==1)||
                (oldState==2&&
                        (newState==-1
                                ||newState==0))||
                ((oldState==-1
                        ||oldState==0)
                        &&newState==2)){
            cor[0]=radius;cor[1]=radius;
            cor[6]=radius;cor[7]=radius;
        }else if((oldState==2&&newState==3)||
                (oldState==3&&newState==2)||
                (oldState==1&&
                        (newState==-1
                                ||newState==0))
                ||((oldState==-1
                ||oldState==0)&&newState==1)){
            cor[2]=radius;cor[3]=radius;cor[4]=radius;cor[5]=radius;
        }else if(oldState==1&&newState==2){
            // From 1 to 2 the value falls from radius to 0. With radius 10 and value 4, the left
            // group is 4 and the right group 6, ending at left 0 and right 10.
            cor[0]=radius;cor[1]=radius;cor[6]=radius;cor[7]=radius;
            cor[2]=this.radius-radius;cor[3]=this.radius-radius;cor[4]=this.radius-radius;cor[5]=this.radius-radius;
        }else if(oldState==2&&newState==1){
            cor[0]=this.radius-radius;cor[1]=this.radius-radius;cor[6]=this.radius-radius;cor[7]=this.radius-radius;
            cor[2]=radius;cor[3]=radius;cor[4]=radius;cor[5]=radius;
        }
    }

    /**
     * Rules: in = this day repeats, a = the previous day does, b = the next day does. A run
     * interior is 3, a run's last day 2, its first day 1, a lone day 0, and any day not repeated
     * -1.
     */
    private int stateFor(boolean in, boolean a, boolean b){
        int state = -1;
        if(in){
            if(a&&b)state=3;
            else if(a&&!b)state=2;
            else if(!a&&b) state=1;
            else if(!a&&!b )state=0;
        }
        return  state;
    }

    /**
     * Example: repeats [1,2,3] give -1, 1, 3, 2, -1, -1, -1. A null or empty list leaves every day
     * at -1.
     */
    private void computeStates(ArrayList<Integer> pReps){
        Arrays.fill(states, -1);
        if(pReps!=null&&pReps.size()>0)
        for( int i=0; i<states.length ;i++){
            boolean isLeft = i>0? pReps.contains(i-1):false;
            boolean isRigth = i<states.length? pReps.contains(i+1):false;
            states[i] = stateFor(pReps.contains(i),isLeft,isRigth);
        }
    }

    /**
     * Treats -1 and 0 as equal because both have all four corners rounded; only corner shape
     * matters here, and fading is decided separately.
     */
    private boolean isChanged(int pState, int curState) {
        boolean val = (pState != curState)
                && (pState != -1 || curState != 0)
                && (pState != 0 || curState != -1);
        return val;
    }

    /**
     * oldStates is snapshotted before recomputing, so the diff always runs from the last requested
     * set. Corner animators need a changed shape and an ImageView holding a GradientDrawable, but
     * the fade check runs for every view.
     */
    private void buildAnimators(ArrayList<Integer> pReps){
        oldStates = states.clone();
        computeStates(pReps);
        animators.clear();
        for( int i=0;i<states.length;i++){
            if(isChanged(oldStates[i], states[i])&&(views[i] instanceof ImageView)&&
                    (((ImageView) views[i]).getDrawable()!=null)&&
                    (((ImageView) views[i]).getDrawable() instanceof GradientDrawable)){
                Animator anim = cornerAnimator(i,(GradientDrawable) ((ImageView) views[i]).getDrawable(),oldStates[i],states[i]);
                if(anim!=null)animators.add(anim);
            }
            Animator atlpha = alphaAnimator(views[i], oldStates[i], states[i]);
            if(atlpha!=null) {
                Logs.Logger.debug("HelperAnimatorRepeatDays", "add alpha");
                animators.add(atlpha);
            }
        }
    }

    /**
     * True when the value should rise from 0 to radius: when leaving the square state 3, or when
     * moving from any other state into the fully rounded -1 or 0. Every other change runs from
     * radius down to 0.
     */
    private boolean isGrowing(int oldState, int newState) {

        return (oldState==3&&newState!=3)
                ||(oldState!=3
                &&(newState==-1
                ||newState==0));
    }

    /**
     * Fades in when a day becomes repeated and out when it stops; a change between two repeated
     * states returns null.
     */
    private Animator alphaAnimator(View v, int oldState, int newState) {
        boolean disp = oldState==-1 &&
                newState !=-1;
        boolean disapp = oldState!=-1 &&
                newState ==-1;

        Animator anim = null;

        if(disp){
            anim= ObjectAnimator.ofFloat(v,"alpha",0f,1f);
            ObjectAnimator.ofFloat(v,"alpha",0f,1f)
                    .addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            Logs.Logger.debug("HelperAnimatorRepeatDays", "start alpha");
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
        }else if(disapp){
            anim= ObjectAnimator.ofFloat(v,"alpha",1f,0f);
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Logs.Logger.debug("HelperAnimatorRepeatDays", "end alpha");
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        return anim;
    }

    /**
     * Each frame passes the value through updateCorners into corners[index] and reapplies the
     * whole array, so corners outside the changing group keep the values earlier transitions left.
     */
    private Animator cornerAnimator(int index, GradientDrawable drawable, int oldState, int newState) {
        ValueAnimator anim=null;
        if(isGrowing(oldState,newState)){
            anim = ValueAnimator.ofFloat(0f, radius);
        }else{
            anim = ValueAnimator.ofFloat(radius, 0f);

        }
        anim.setTarget(drawable);

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            int capturedIndex = index;
            GradientDrawable capturedDrawable = drawable;
            int capturedOldState = oldState;
            int capturedNewState = newState;
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float g = (float) animation.getAnimatedValue();
                updateCorners(corners[capturedIndex],g, capturedOldState,capturedNewState);
                capturedDrawable.mutate();
                capturedDrawable.setCornerRadii(corners[capturedIndex]);
            }
        });

        anim.setDuration(300);
        return anim;
    }

    /**
     * Ending a running set first jumps its animators to their final values, so the corners arrays
     * hold finished shapes before the next diff. If nothing changed, no new set is started and t
     * keeps the ended one.
     */
    public void setRepeatDays(ArrayList<Integer> pReps) {
        if(t.isRunning())t.end();
        Logs.Logger.debug("HelperAnimatorRepeatDays","    pstate Lis = "+ Arrays.toString(states));
        buildAnimators(pReps);
        if(animators!=null&&animators.size()>0){
            Logs.Logger.debug("HelperAnimatorRepeatDays"," anim List = "+ animators.size());
            Logs.Logger.debug("HelperAnimatorRepeatDays","    state List = "+ Arrays.toString(states));
        t = new AnimatorSet();
        t.setDuration(300);
        t.playTogether(animators);
        t.start();
        }

    }
}
