/*
 * Detects GIF data by its first three bytes, ignoring case; null or up to three bytes gives false.
 */
package com.solvero.mobile.util;

public class FormatCheckUtil{
	
	public static boolean isGif(byte[] buff)
	{
		boolean iSGif = false;
		if (buff!=null && buff.length>3)
		{
			if ((buff[0]=='G' || buff[0]=='g') && (buff[1]=='I' || buff[1]=='i') && (buff[2]=='F' || buff[2]=='f'))
			{
				iSGif = true;
			}
		}
		return iSGif;
	}

}
