package com.obvofen.model;

import android.graphics.drawable.Drawable;

/**
 * Describes one item whose kind is one of the TYPE_ constants below.
 */
public class AppItem
{
	
	// Constants
	public static int
		TYPE_NONE = 0,
		TYPE_FILE = 1,
		TYPE_APP = 2,
		TYPE_PROCESS = 3,
		TYPE_PACKAGE = 4,
		TYPE_URL = 5;
	
	/**
	 * Has the same value 3 as TYPE_PROCESS, so getType() cannot tell the two apart.
	 */
	public static int TYPE_ALT = 3;
	/**
	 * Has the same value 2 as TYPE_APP, so getType() cannot tell the two apart.
	 */
	public static int TYPE_ALT2 = 2;
	// Fields
	private String packageName;
	private String category;
	private String label;
	private String description;
	private Drawable icon;
 	private int count;
 	private int type;
 	
 	
	// Construction
	/**
	 * Construct a new AppItem
	 */
	public AppItem()
 	{
		// packageName is not set here and stays null until setPackageName is called.
		type = TYPE_NONE;
 		label = null;
 		description = null;
 		count = 0;
 		icon = null;
 		category = null;
 	}
	
	// Methods
	/**
	 * Get label
	 * @return the label
	 */
	public String getLabel()
	{
		return label;
	}
	
 	/**
	 * Set count
	 * @param c the count to set
	 */
	public void setCount(int c)
	{
		count = c;
	}
	
 	/**
	 * Set icon
	 * @param i icon
	 */
	public void setIcon(Drawable i)
	{
		icon = i;
	}
	/**
	 * Set label
	 * @param l the label to set
	 */
	public void setLabel(String l)
	{
		label = l;
	}
	
	/**
	 * Get description
	 * @return description
	 */
	public String getDescription()
	{
		return this.description;
	}
	
	/**
	 * Set type
	 * @param t
	 */
	public void setType(int t)
	{
		this.type = t;
	}
	
	/**
	 * Set description
	 * @param des
	 */
	public void setDescription(String des)
	{
		this.description = des;
	}
	
	/**
	 * @return type
	 */
	public int getType()
	{
		return this.type;
	}
	
	/**
	 * Set category
	 * @param cate
	 */
	public void setCategory(String cate)
	{
		this.category = cate;
	}
	
	/**
	 * Get icon
	 * @return icon
	 */
	public Drawable getIcon()
	{
		return this.icon;
	}
	
	/**
	 * Set package name
	 * @param pname
	 */
	public void setPackageName(String pname)
	{
		this.packageName = pname;
	}
	
	/**
	 * Get category
	 * @return the category
	 */
	public String getCategory()
	{
		return this.category;
	}
	
	/**
	 * Get packageName
	 * @return packageName
	 */
	public String getPackageName()
	{
		return this.packageName;
	}
}
