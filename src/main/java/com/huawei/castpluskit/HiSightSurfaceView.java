/*
 * Shows the projected video on a SurfaceView that registers itself as its own SurfaceHolder
 * callback and relays user input back through the PlayerClient singleton. When the surface is
 * created, the view becomes focusable and asks PlayerClient whether remote control is supported.
 * Until then that flag is false, so key and touch events are not forwarded. Surface size changes
 * are passed to PlayerClient as the sink player size.
 */
package com.huawei.castpluskit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HiSightSurfaceView extends SurfaceView implements
    SurfaceHolder.Callback
{
    private static final String TAG = "HiSightSurfaceView";
    
    /**
     * Read once when the class loads, through getBoolean; the property defaults to false.
     */
    private static final boolean IS_DEBUG_HISIGH_PERFORMANCE =
        getBoolean("debug.hisight.performance", false);
    
    /**
     * Caches the SystemProperties getBoolean method, looked up on the first getBoolean call and
     * reused afterwards.
     */
    private static Method sMethod = null;
    
    SurfaceHolder mSurfaceHolder;
    
    private boolean mIsSupportRemoteCtrl;

    
    public HiSightSurfaceView(Context context)
    {
        super(context);
        
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
    }
    
    public HiSightSurfaceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
    }
    
    /**
     * Calls the hidden android.os.SystemProperties.getBoolean through reflection; each caught
     * reflection error falls through to return def, so getBoolean("debug.hisight.performance",
     * false) yields false where the class or method cannot be reached.
     */
    public static boolean getBoolean(String key, boolean def)
    {
        try
        {
            if (sMethod == null)
            {
                Class<?> systemPropClass =
                    Class.forName("android.os.SystemProperties");
                
                sMethod =
                    systemPropClass.getMethod("getBoolean", String.class,
                        Boolean.TYPE);
            }
            Boolean lBoolean = Boolean.class.cast(sMethod.invoke(null, key,
                Boolean.valueOf(def)));
            
            return lBoolean.booleanValue();
        }
        catch (IllegalArgumentException iae)
        {
            iae.toString();
        }
        catch (InvocationTargetException ite)
        {
            ite.toString();
        }
        catch (ClassNotFoundException cnfe)
        {
            cnfe.toString();
        }
        catch (NoSuchMethodException nsme)
        {
            nsme.toString();
        }
        catch (IllegalAccessException iae)
        {
            iae.toString();
        }
        catch (SecurityException se)
        {
            se.toString();
        }
        catch (ExceptionInInitializerError eiie)
        {
            eiie.toString();
        }
        
        return def;
    }
    
    /**
     * Only BACK is reported as handled, so it is consumed after being forwarded; other keys return
     * false and normal framework handling also runs.
     */
    private boolean handleKeyFramework(int keyCode)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (IS_DEBUG_HISIGH_PERFORMANCE)
        {
            long startKeyInputTime = 0;
            if (null != event)
            {
                startKeyInputTime = event.getEventTime();
            }
        }
        
        // Forwarding happens before the consume decision, so when remote control is on, every key,
        // BACK included, reaches PlayerClient.
        if (mIsSupportRemoteCtrl)
        {
            PlayerClient.getInstance().sendKeyEvent(event);
            return handleKeyFramework(keyCode);
        }
        
        return false;
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if (IS_DEBUG_HISIGH_PERFORMANCE)
        {
            long startKeyInputTime = 0;
            if (null != event)
            {
                startKeyInputTime = event.getEventTime();
            }
        }
        
        if (mIsSupportRemoteCtrl)
        {
            PlayerClient.getInstance().sendKeyEvent(event);
            return handleKeyFramework(keyCode);
        }
        
        return false;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (IS_DEBUG_HISIGH_PERFORMANCE)
        {
            long startTouchInputTime = 0;
            long curTime = 0;
            long eventTime = 0;
            String action = null;
            float X = 0;
            float Y = 0;
            if (null != event)
            {
                action = MotionEvent.actionToString(event.getAction());
                curTime = System.currentTimeMillis();
                eventTime = event.getEventTime();
                startTouchInputTime = eventTime;
                int actionId = event.getAction();
                X = event.getX();
                Y = event.getY();
            }
        }
        
        if (mIsSupportRemoteCtrl)
        {
            // Copies the event without its batched history samples, so only the current pointer
            // positions are sent.
            MotionEvent noHistoryEvent = MotionEvent.obtainNoHistory(event);
            PlayerClient.getInstance().sendMotionEvent(noHistoryEvent);
            // Returning true claims the gesture, so later move and up events keep arriving here.
            return true;
        }
        
        return false;
    }
    
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
        int height)
    {
        PlayerClient playerClient = PlayerClient.getInstance();
        // The new surface width and height go to PlayerClient; the last two arguments are passed
        // as 0.
        playerClient.setSinkPlayerParameters(width, height, 0, 0);
    }
    
    public void surfaceCreated(SurfaceHolder holder)
    {
        // Focus in touch mode lets the view keep receiving key events after touch input, which
        // onKeyDown and onKeyUp depend on.
        setFocusable(true);
        setFocusableInTouchMode(true);

        // Refreshed on each surface creation, so a change in PlayerClient takes effect the next
        // time the surface is created.
        mIsSupportRemoteCtrl = PlayerClient.getInstance().getIsSupportRemoteCtrl();
    }
    
    public void surfaceDestroyed(SurfaceHolder holder)
    {
    }
}
