package com.veldavex.sdk.videolab;

/**
 * One offer: the values of one JSON object, in order. The empty offer has no values.
 */
public class VL_Offer
{
	private String[] values;

	public VL_Offer(String[] values)
	{
		this.values = values;
	}

	public VL_Offer()
	{
		this(new String[0]);
	}

	public String[] getValues()
	{
		return this.values;
	}
}
