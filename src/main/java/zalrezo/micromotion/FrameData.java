/*
 * A preview frame's raw bytes and the capture time that names its saved file.
 */
package zalrezo.micromotion;

final class FrameData {
	final MicromotionActivity activity;
	long timestamp;
	byte data[];

	FrameData(MicromotionActivity activity) {
		super();
		this.activity = activity;
	}
}
