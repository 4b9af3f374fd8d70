package com.melterio.input.dispatch;

import com.melterio.callback.XContext;
import com.melterio.input.event.ConsumableEvent;
import com.melterio.util.ActionList;

import java.util.ArrayList;

/**
 * Queues input events and later hands each one to the context, then to the filters.
 */
public abstract class InputDispatcher
{
	/** The filters. */
	private ArrayList<InputFilter> filters;

	/** The inputs. */
	private ActionList<ConsumableEvent> inputs;

	private XContext context;

	/** The active filters. */
	private ArrayList<InputFilter> activeFilters;

	/**
	 * Instantiates a new input dispatcher.
	 */
	public InputDispatcher(XContext c1)
	{
		filters = new ArrayList<InputFilter>();
		// Events are queued here and processed in batches by dispatchPending.
		inputs = new ActionList<ConsumableEvent>(20);
		context = c1;
		activeFilters = new ArrayList<InputFilter>(10);
	}

	/**
	 * On attach.
	 */
	public void onAttach()
	{
		// DO NOTHING
	}

	/**
	 * Enqueue.
	 *
	 * @param event the event
	 */
	protected void enqueue(ConsumableEvent event)
	{
		inputs.add(event);
	}

	/**
	 * Checks if is idle.
	 *
	 * @return true, if is idle
	 */
	public boolean isIdle()
	{
		return inputs.isEmpty();
	}

	/**
	 * Dispatches all queued input events.
	 */
	public void dispatchPending()
	{
		if (!inputs.isEmpty())
		{
			// The active filter list is rebuilt once per batch, so a change to a filter's enabled
			// flag is seen only on the next batch.
			activeFilters.clear();
			for (InputFilter c1 : filters)
			{
				// Only filters that report not enabled are added to the active list.
				if (!c1.isEnabled())
				{
					activeFilters.add(c1);
				}
			}

			while (!inputs.isEmpty())
			{
				ConsumableEvent event = inputs.poll();
				if (event != null)
				{
					dispatch(event);
				}
			}
		}
	}

	/**
	 * Dispatches a single event.
	 *
	 * @param event the event
	 */
	private void dispatch(ConsumableEvent event)
	{
		// An event the context handles never reaches any filter.
		if (!context.fireInputEvent(event))
		{
			event.dispatch();
			// Only events the context did not handle reach the filters.
			int size = activeFilters.size();
			for (int i = 0; i < size; i++)
			{
				activeFilters.get(i).consume(event);
			}
		}
	}

	/**
	 * Adds the filter.
	 *
	 * @param c1 the filter
	 */
	public synchronized void addFilter(InputFilter c1)
	{
		if (!filters.contains(c1))
		{
			filters.add(c1);
		}
	}

	/**
	 * Gets the filters.
	 *
	 * @return the filters
	 */
	public synchronized InputFilter[] getFilters()
	{
		// Returns a copy, so changing the array does not change the registered filters.
		return filters.toArray(new InputFilter[filters.size()]);
	}
}
