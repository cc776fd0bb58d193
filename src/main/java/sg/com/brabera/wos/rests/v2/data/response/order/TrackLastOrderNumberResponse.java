/*
 * Adds nothing to GenericResponse, so only the int return code is carried.
 */
package sg.com.brabera.wos.rests.v2.data.response.order;

import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class TrackLastOrderNumberResponse extends GenericResponse {

}
