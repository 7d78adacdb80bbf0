/*
 * Small string helpers: joining map entries as key=value text, treating null and "" alike as
 * empty, appending a suffix only to non-empty text, and rendering a byte count as K, M or G.
 */
package com.solvero.mobile.util;

import java.util.Map;

public class StringUtil
{
    /**
     * Parse a map to a string like key1=value1key2=value2....
     * @param map The map whose content will be parsed.
     * @return The parsed string.
     */
    public static String mapToKVP(Map<String, String> map)
    {
        String ret = null;
        
        if(map != null)
        {
            StringBuilder builder = new StringBuilder();
            
            for(Map.Entry<String, String> entry : map.entrySet())
            {
                // No separator is written between entries, so {a=1, b=2} becomes "a=1b=2" in the
                // map's iteration order; an empty map gives "" and a null map gives null.
                builder.append(entry.getKey()).append("=").append(entry.getValue());
            }
            
            ret = builder.toString();
        }
        
        return ret;
    }
    
    public static boolean isStringEmpty(String str)
    {
        return str == null || "".equals(str);
    }
    
    public static String getConcatOnNotEmpty(String str, String c)
    {
        if(isStringEmpty(str))
        {
            return "";
        }
        else
        {
            return str+c;
        }
    }
    
    /**
     * 根据文件的大小格式化文件。
     * @param length 文件的大小。
     * @return 格式化后的文件大小。
     */
    public static String formatDataSize(int length)
    {
        String result;
        
        // Below 1 MiB the size is whole kilobytes, truncated: 1536 gives "1K"; 1572864 falls to
        // the next branch and gives "1.50M".
        if(length < 1024*1024)
        {
            result = String.format("%dK", length/1024);
        }
        else if(length < 1024*1024*1024)
        {
            result = String.format("%.2fM", length/(1024.0*1024));
        }
        else
        {
            result = String.format("%.2fG", length/(1024.0*1024*1024));
        }
        
        return result;
    }
}
