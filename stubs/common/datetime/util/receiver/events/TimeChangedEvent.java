// Stand-in for the maker's time-changed event: posted when the clock, date or time zone changes.
package common.datetime.util.receiver.events;

public class TimeChangedEvent {
}
