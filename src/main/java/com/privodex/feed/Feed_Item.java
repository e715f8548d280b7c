/*
 * Serializable holder for one feed entry; the constructor sets title, description, date and link,
 * leaving guid at its initial value.
 */
package com.privodex.feed;

import java.io.Serializable;

public class Feed_Item implements Serializable
{
 public String title="";
 public String description="";
 public String link="";
 public String guid="";
 public String pubDate="";	
 public Feed_Item(String title, String desc, String date, String link) 
 {
	 this.title=title;
	 this.description = desc;
	 this.link = link;
	 this.pubDate = date;
 }
}
