/*
 * Builds red error text for EditText and produces sets of random integers.
 */
package com.fendafen.lib.utils;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class CodeString {

	/**
	 * EditText.setError 用的提示文字(红色)
	 */
	public static Spanned getEditTextHtmlSpanned(String msg) {
		// The message is HTML-escaped first, so characters such as < or & show literally instead
		// of being parsed as markup.
		return Html.fromHtml("<font color=\"#ff0000\">" + TextUtils.htmlEncode(msg) + "</font>");
	}

	/**
	 * 取count个[0,max)内的随机整数；distinct时互不相同(count不能大于max)，sorted时升序
	 */
	public static int[] getRandomInteger(int max, int count, boolean distinct, boolean sorted) {
		int[] result = new int[count];
		if (distinct) {
			List<Integer> all = new ArrayList<Integer>();
			for (int i = 0; i < max; i++)
				all.add(i);
			// Shuffling every value in [0, max) and taking the first count values gives distinct
			// numbers; if count is larger than max, all.get throws IndexOutOfBoundsException.
			Collections.shuffle(all);
			for (int i = 0; i < count; i++)
				result[i] = all.get(i);
		} else {
			Random random = new Random();
			for (int i = 0; i < count; i++)
				result[i] = random.nextInt(max);
		}
		if (sorted)
			Arrays.sort(result);
		return result;
	}
}
