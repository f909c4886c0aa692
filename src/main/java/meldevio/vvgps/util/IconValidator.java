package meldevio.vvgps.util;

import meldevio.vvgps.R;

/**
 * Maps a device's icon code and its state to the drawable shown for it.
 * <p>
 * Icon codes 11-17 are persons and pets (drawn as pins, "_online" / "_offline"), 21-32 are
 * vehicles (drawn turned to their heading, "_run" / "_stop" / "_offline"); the codes are the ones
 * SetDeviceHeadActivity hands out. Any other code gets the default icon.
 * <p>
 * States are those of PhoneValidator.resolveStatus: 1 offline, 2 still, 3 moving. Screens that
 * only show which icon a device has pass 3.
 */
public class IconValidator {

	public static final int STATE_OFFLINE = 1;
	public static final int STATE_STILL = 2;
	public static final int STATE_MOVING = 3;

	/**
	 * Returns the drawable id for icon code type in state index. A person or pet has no moving
	 * picture: still and moving both show it online.
	 */
	public static int getIconResource(int type, int index) {
		boolean offline = (STATE_OFFLINE == index);
		boolean still = (STATE_STILL == index);
		switch (type) {
		// person
		case 11:
			return offline ? R.drawable.ic_person_offline : R.drawable.ic_person_online;
		case 12:
			return offline ? R.drawable.ic_yeye_offline : R.drawable.ic_yeye_online;
		case 13:
			return offline ? R.drawable.ic_nainai_offline : R.drawable.ic_nainai_online;
		case 14:
			return offline ? R.drawable.ic_boy_offline : R.drawable.ic_boy_online;
		case 15:
			return offline ? R.drawable.ic_girl_offline : R.drawable.ic_girl_online;
		case 16:
			return offline ? R.drawable.ic_dog_offline : R.drawable.ic_dog_online;
		case 17:
			return offline ? R.drawable.ic_cat_offline : R.drawable.ic_cat_online;

		// car
		case 21:
			return offline ? R.drawable.ic_smalltruck_offline
					: (still ? R.drawable.ic_smalltruck_stop : R.drawable.ic_smalltruck_run);
		case 22:
			return offline ? R.drawable.ic_car_offline
					: (still ? R.drawable.ic_car_stop : R.drawable.ic_car_run);
		case 23:
			return offline ? R.drawable.ic_motorcycle_offline
					: (still ? R.drawable.ic_motorcycle_stop : R.drawable.ic_motorcycle_run);
		case 24:
			return offline ? R.drawable.ic_smallpassengercar_offline
					: (still ? R.drawable.ic_smallpassengercar_stop : R.drawable.ic_smallpassengercar_run);
		case 25:
			return offline ? R.drawable.ic_buggy_offline
					: (still ? R.drawable.ic_buggy_stop : R.drawable.ic_buggy_run);
		case 26:
			return offline ? R.drawable.ic_minibus_offline
					: (still ? R.drawable.ic_minibus_stop : R.drawable.ic_minibus_run);
		case 27:
			return offline ? R.drawable.ic_electricvehicle_offline
					: (still ? R.drawable.ic_electricvehicle_stop : R.drawable.ic_electricvehicle_run);
		case 28:
			return offline ? R.drawable.ic_suv_offline
					: (still ? R.drawable.ic_suv_stop : R.drawable.ic_suv_run);
		case 29:
			return offline ? R.drawable.ic_sportscar_offline
					: (still ? R.drawable.ic_sportscar_stop : R.drawable.ic_sportscar_run);
		case 30:
			return offline ? R.drawable.ic_bigpassengercar_offline
					: (still ? R.drawable.ic_bigpassengercar_stop : R.drawable.ic_bigpassengercar_run);
		case 31:
			return offline ? R.drawable.ic_trailer_offline
					: (still ? R.drawable.ic_trailer_stop : R.drawable.ic_trailer_run);
		case 32:
			return offline ? R.drawable.ic_bicycle_offline
					: (still ? R.drawable.ic_bicycle_stop : R.drawable.ic_bicycle_run);

		default:
			return offline ? R.drawable.default_offline : R.drawable.default_online;
		}
	}
}
