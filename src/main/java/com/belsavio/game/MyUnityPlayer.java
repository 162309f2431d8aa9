/*
 * Uses UnityPlayer unchanged except that the phone-call listener is skipped on API level S and
 * newer.
 */
package com.belsavio.game;

import android.content.Context;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

public class MyUnityPlayer extends UnityPlayer
{

	public MyUnityPlayer(Context context) 
	{
		super(context);
	}

	@Override
	protected void addPhoneCallListener()
	{
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
		{
			return;
		}
		super.addPhoneCallListener();
	}
	
}
