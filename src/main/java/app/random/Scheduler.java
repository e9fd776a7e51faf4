/*
 * Abstract source of a level value, with a shared instance that the platform creates once when the
 * class initialises. DEFAULT reads getLevel from that shared instance on every call. It serializes
 * through a singleton holder whose readResolve returns DEFAULT, so deserializing yields the same
 * object.
 */
package app.random;

import java.io.Serializable;

import waiting.Platform;
import waitUntil.ConstructorMarker;

public abstract
class Scheduler {

	public static final
	DefaultScheduler DEFAULT = new DefaultScheduler(null);

	public abstract
	int getLevel();

	private static final
	Scheduler shared = Platform.instance.createScheduler();

	/** Возвращает стандартно используемый планировщик. */
	public static
	Scheduler getShared() {
		return shared;
	}

	/** Стандартное сериализуемое значение {@link #getShared()}. */
	public static final
	class DefaultScheduler extends Scheduler implements Serializable {
		public DefaultScheduler(ConstructorMarker marker) {
			this();
		}

		private DefaultScheduler() { }

		@Override
		public
		int getLevel() {
			return getShared().getLevel();
		}

		/**
		 * Writes the holder in place of this object, so its readResolve can restore DEFAULT.
		 */
		private Object writeReplace() {
			return SerialHolder.instance;
		}

		private static final
		class SerialHolder implements Serializable {
			private static final long serialVersionUID = 0;
			public static final SerialHolder instance = new SerialHolder();
			private Object readResolve() { return DEFAULT; }
		}

	}

}
