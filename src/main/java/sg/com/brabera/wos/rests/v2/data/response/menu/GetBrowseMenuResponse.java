package sg.com.brabera.wos.rests.v2.data.response.menu;

import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

/** 
  * The GetBrowseMenuResponse class.
  */
public class GetBrowseMenuResponse extends GenericResponse {

}
