/*
 * Static helpers that check single strings and post an image file to the server. The checks are
 * pure functions of their argument. Each upload method wraps one file path and one fixed field
 * entry into lists, hands them to JsonPostRequest, and returns whatever string that request
 * returns.
 */
package com.privodex.oldclasses;

import com.project.database.JsonPostRequest;
import com.project.globalconfig.ApiConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailAdressValidator 
{
	static String TAG="EmailAdressValidator";
	
    public static boolean isValidEmailAddress(String emailAddress) 
	{
       String expression = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}";
       Pattern p  = Pattern.compile(expression);
       Matcher m = p.matcher(emailAddress);
       return m.matches();
    }

	private static boolean lastEmailFieldTwoCharsOrMore(final String emailAddress) 
	{
		boolean valid = false;
		if (emailAddress != null) {
			final StringTokenizer st = new StringTokenizer(emailAddress, ".");
			String lastToken = null;
			while (st.hasMoreTokens()) {
				lastToken = st.nextToken();
			}
			if (lastToken.length() >= 2) {
				valid = true;
			}
			return valid;
		} else {
			return valid;
		}
	}

	public static String uploadImage1(String Imagename)
	{		
		// The file is taken from a fixed app-private folder with ".png" added to the name, while
		// the bare name goes to the request.
		File file = new File("/data/data/com.project.newcastleappp/databases/MyPDimages/"+Imagename+".png");
		ArrayList<String> files=new ArrayList<String>();
    	files.add(file.getPath());
    	ArrayList<String[]> fields =new ArrayList<String[]>();
    	String field[] = {"uploadImage","functionName"};
    	fields.add(field);
    	JsonPostRequest objrequest = new JsonPostRequest();
    	return objrequest.doPostWithFile(ApiConstant.URL_https,fields,files,Imagename);
	}
	
	public static String uploadImage2(String filePath,String imageName,String imageType)
	{		
		File file = new File(filePath);
		ArrayList<String> files=new ArrayList<String>();
    	files.add(file.getPath());
    	ArrayList<String[]> fields =new ArrayList<String[]>();
    	String field[] = {"uploadImage","functionName"};
    	fields.add(field);
    	JsonPostRequest objrequest = new JsonPostRequest();
    	return objrequest.doPostWithFile1(ApiConstant.URL_https,fields,files,imageName,imageType);
	}
	
	public static boolean isStringValid(String emailId)
	{
		// Whitespace-only input such as " " still counts as valid; only null and "" are rejected.
		if(emailId != null && !"".equals(emailId))
		return true;
		else
		return false;
	}
}
