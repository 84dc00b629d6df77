/*
 * Declares an empty serializable type with no fields.
 */
package com.bravinix.volunteer.pu.domain;

import java.io.Serializable;

public class BhInsuranceVO implements Serializable {
	private static final long serialVersionUID = 1L;

}
