/*
 * Formats a byte count as a short size label with one decimal place in GB, MB or KB.
 */
package com.solvero.driver.utils;

public class FileUtil {

	/**获取文件大小描述
	 * @param file_size
	 * @return
	 */
	public static String getSizeStr(long file_size) {
		try {
			// Negative counts match no branch and keep this value.
			String size_str = "0 B";

			if (file_size >= 1073741824) {
				// Scaling by ten, rounding, then dividing by ten keeps one decimal: 1536 bytes
				// gives round(15.0)/10 = 1.5, so "1.5 KB".
				float size = Math.round(file_size * 10 / 1073741824.0) / 10f;
				size_str = size + " GB";
			} else if (file_size >= 1048576) {
				float size = Math.round(file_size * 10 / 1048576.0) / 10f;
				size_str = size + " MB";
			} else if (file_size >= 1024) {
				float size = Math.round(file_size * 10 / 1024.0) / 10f;
				size_str = size + " KB";
			} else if (file_size >= 0) {
				size_str = file_size + " B";
			}
			return size_str;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "0 B";
	}
}
