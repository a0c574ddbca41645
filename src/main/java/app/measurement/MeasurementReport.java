/*
 * Response carrying a list of BodyMeasure entries that starts empty; setMeasurements replaces the
 * list itself and will store null if given null.
 */
package app.measurement;

import app.body.measure.BodyMeasure;
import app.api.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class MeasurementReport extends BaseResponse {

	private List<BodyMeasure> measurements = new ArrayList<BodyMeasure>();

	public List<BodyMeasure> getMeasurements() {
		return measurements;
	}

	public void setMeasurements(List<BodyMeasure> measurements) {
		this.measurements = measurements;
	}

}
