/*
 * Holds one process-wide search session: public references to shared services plus the current
 * park, result list, filters, location, paging and activity selections that screens read and
 * write. State or national mode is decided by productMode, which points at this object itself and
 * reads the state_product property, so properties must be assigned before any mode-dependent call.
 * Setters raise dirty flags (refresh, reload, redraw, fetch, save) that consumers test with the
 * needs or is methods and lower with the matching clear method after acting. Pending requests,
 * selections and the busy flag are changed under the instance lock.
 */
package app.config;

import com.dorvovo.parkfinder.view.android.DefaultValues;
import com.dorvovo.parkfinder.view.android.LinkBuilder;
import com.dorvovo.parkfinder.view.android.ScreenDensity;
import com.dorvovo.parkfinder.view.android.SearchRadius;

import app.callbacks.ParkAction;
import app.callbacks.ResultListener;
import content.download.ContentUpdateStore;
import datastore.AndroidDataStore;
import datastore.DataStore;
import app.map.ParkSource;
import app.map.PanelItem;
import park.ParkAttribute;
import park.ParkDetails;
import resource.ResourceSource;
import sponsor.SponsorManager;
import tracking.TrackerBase;

import java.util.ArrayList;
import java.util.HashMap;

public final class SearchState implements ProductMode
{
  static SearchState instance = null;

  public AppProperties properties = null;
  public DataStore dataStore = null;
  public ResourceSource resources = null;
  public ResultListener resultListener = null;
  public BackgroundImage backgroundImage = null;
  public ProductMode productMode = null;
  public ContentUpdateStore downloadManager = null;
  public ScreenDensity screenDensity = null;
  public ParkAction parkAction = null;
  public NavigationEntry navigationEntry = null;
  public TrackerBase tracker = null;

  public ParkSource parkDataSource = null;
  public SponsorManager sponsors = null;
  public LocationTracker locationTracker = null;
  public LinkBuilder linkBuilder = null;
  public int screenHeight;
  public int screenWidth;

  /**
   * Synchronized so concurrent first calls cannot create two instances; every later call returns
   * the same object.
   */
  public static synchronized SearchState getInstance()
  {
    if (instance == null)
    {
      instance = new SearchState();
    }
    return instance;
  }


  private ParkDetails currentPark;
  private boolean showAll = false;
  private ParkAttribute listener;
  /**
   * Requests queued by addPendingRequest and changed only through synchronized methods.
   */
  private ArrayList pendingRequests;
  private GeoPoint radiusFilter;
  private GeoPoint costFilter;
  private GeoPoint activeFilter;
  private boolean radiusValid;
  private boolean costValid;
  private boolean loaded;
  private boolean resolved;
  private boolean searching;
  private boolean showList;
  private boolean showMap;
  private ArrayList parks;
  private boolean stopped;
  private String stateCode;
  private int pageCount;
  private int page;
  private String latitude;
  private String longitude;
  private SearchRadius searchRadius;
  private boolean useFilter;
  private String lastQuery;
  private String searchText;
  private boolean searchAllState;
  private boolean searchAllNational;
  /**
   * Selections are kept per mode: stateSelection is used when productMode reports state mode,
   * nationalSelection otherwise, so switching mode leaves each list intact.
   */
  private ArrayList stateSelection;
  private ArrayList nationalSelection;
  private String headerText;
  private boolean refreshNeeded;
  private boolean reloadNeeded;
  private boolean redrawNeeded;
  private boolean fetchNeeded;
  private boolean saveNeeded;
  private boolean coordinatesNeeded;
  private boolean trackingEnabled;
  private boolean busy;
  
  private SearchState()
  {   
    this.showMap = true;
    this.showList = true;
    this.headerText = null;
    this.lastQuery = null;
    this.useFilter = false;

    this.resolved = false;
    // All dirty flags start raised so the first consumer pass refreshes, reloads, fetches, saves
    // and redraws.
    this.refreshNeeded = true;
    this.reloadNeeded = true;
    this.saveNeeded = true;
    this.fetchNeeded = true;
    this.redrawNeeded = true;
    this.coordinatesNeeded = true;
    this.stopped = false;
    this.showAll = false;
    this.radiusValid = true;
    this.costValid = true;

    // Goes through the setters so fetchNeeded and coordinatesNeeded are raised by their own rules.
    this.setCurrentPark(null);
    this.setParks(null);
    
    this.stateSelection = new ArrayList();
    this.searchAllState = false;
    this.nationalSelection = new ArrayList();
    this.searchAllNational = false;
    this.pendingRequests = new ArrayList();
    this.busy = false;
    // Mode queries go through productMode; pointing it at this object makes isStateMode the
    // default, and another ProductMode can be assigned to the public field instead.
    this.productMode = this;

  }

  public boolean isStateMode()
  {
    // True only when state_product is set to a value other than
    // DefaultValues.DEFAULT_STATE_PRODUCT; a missing property falls back to that default and gives
    // false.
    return !this.isSearchAllPark();
  }

  public boolean isShowAll()
  {
    return this.showAll;
  }

  public synchronized void clearPendingRequests()
  {
    this.pendingRequests.clear();
  }

  public synchronized boolean hasPendingRequests()
  {
    return (!this.pendingRequests.isEmpty());
  }

  public synchronized ArrayList getPendingRequests()
  {
    // Returns the list itself, not a copy; changes made by the caller alter the queue.
    return (this.pendingRequests);
  }

  public int getPage()
  {
    return this.page;
  }

  public int getPageCount()
  {
    return this.pageCount;
  }

  public String getSearchText()
  {
    return this.searchText;
  }

  
  public boolean isUseFilter()
  {
    return this.useFilter;
  }
  
  public String getStateLabel()
  {
    String stateName = null;
    if (this.stateCode != null)
    {
      HashMap stateNames = AndroidDataStore.getStateNames();
      if (stateNames != null)
      {
        // Codes are upper-cased before lookup, so "ny" finds an "NY" entry; a found name gives
        // that name plus " Parks", otherwise the generic "State Parks".
        stateName = (String)stateNames.get(this.stateCode.toUpperCase());
      }
    }
    return ((stateName != null) ? stateName + " Parks" : "State Parks");
  }
  
  public GeoPoint getActiveFilter()
  {
    return this.activeFilter;
  }

  public synchronized void markBusy()
  {
    this.busy = true;
  }

  public synchronized void markIdle()
  {
    this.busy = false;
  }

  public synchronized boolean isBusy()
  {
    return (this.busy);
  }

  public String getLatitude()
  {
    return this.latitude;
  }

  public String getLongitude()
  {
    return this.longitude;
  }

  /**
   * Both coordinates must be set; they are kept as strings exactly as given.
   */
  public boolean hasCoordinates()
  {
    return ((this.latitude != null) && (this.longitude != null));
  }

  public SearchRadius getSearchRadius()
  {
    return this.searchRadius;
  }

  public boolean isResolved()
  {
    return this.resolved;
  }

  public void setPage(int currentPage)
  {
    this.page = currentPage;
  }

  public void setCurrentPark(ParkDetails park)
  {
    // A fetch is skipped only when both the old and new park are non-null and share an item id;
    // clearing the park or switching to another one raises fetchNeeded.
    if ((this.currentPark != null) && (park != null) && (this.currentPark.getItemId() == park.getItemId()))
    {
      this.fetchNeeded = false;
    }
    else
    {
      this.fetchNeeded = true;
    }
    this.currentPark = park;
  }

  public void setListener(ParkAttribute set)
  {
    this.listener = set;
    this.redrawNeeded = true;
  }

  public void setSearchRadius(SearchRadius searchRadius)
  {
    this.searchRadius = searchRadius;
  }

  public synchronized void addPendingRequest(PanelItem request)
  {
    this.pendingRequests.add(request);
  }

  public void setRadiusFilter(GeoPoint filter)
  {
    // A new filter replaces the stored one only if none is stored or distanceTo reports more than
    // 100.0 between them; e.g. a point 50.0 away keeps the old filter and sets radiusValid false
    // until a farther one arrives.
    if ((this.radiusFilter == null) || (this.radiusFilter.distanceTo(filter) > 100.0))
    {
      this.radiusFilter = filter;
      this.radiusValid = true;
    }
    else
    {
      this.radiusValid = false;
    }
  }
  
  public void setSearchType(String searchtype)
  {   
    // Only "all" and "any" match, ignoring case; state mode changes searchAllState and raises
    // refreshNeeded, national mode changes searchAllNational and raises reloadNeeded. A null
    // argument throws NullPointerException.
    if (searchtype.equalsIgnoreCase("all") && this.productMode.isStateMode())
    {
      this.searchAllState = true;
      this.refreshNeeded = true;
    }
    else if (searchtype.equalsIgnoreCase("any") && this.productMode.isStateMode())
    {
      this.searchAllState = false;
      this.refreshNeeded = true;
    }
    else if (searchtype.equalsIgnoreCase("all") && !this.productMode.isStateMode())
    {
      this.searchAllNational = true;
      this.reloadNeeded = true;
    }
    else if (searchtype.equalsIgnoreCase("any") && !this.productMode.isStateMode())
    {
      this.searchAllNational = false; 
      this.reloadNeeded = true;
    }
    else
    {
      // Any other value leaves both flags unchanged and is reported as an error, so resultListener
      // must be set.
      this.resultListener.onError("Invalid search type of \"" + searchtype + "\"\n");
    }
  }

  public synchronized void setActivitySelected(String activityId, boolean select)
  {
    boolean stateMode = this.productMode.isStateMode();

    if (stateMode)
    {
      if (select)
      {
        // Presence is checked first so this method never adds a duplicate; removing an absent id
        // does nothing.
        if (!this.stateSelection.contains(activityId))
        {
          this.stateSelection.add(activityId);
        }
      }
      else
      {
        if (this.stateSelection.contains(activityId))
        {
          this.stateSelection.remove(activityId);
        }
      }
      // The flag is raised even when the selection did not change.
      this.refreshNeeded = true;
    }
    else
    {
      if (select)
      {
        if (!this.nationalSelection.contains(activityId))
        {
          this.nationalSelection.add(activityId);
        }
      }
      else
      {
        if (this.nationalSelection.contains(activityId))
        {
          this.nationalSelection.remove(activityId);
        }
      }
      this.reloadNeeded = true;
    }
    
  }

  public void setParks(ArrayList newParks)
  {
    this.parks = newParks;
    this.coordinatesNeeded = true;
  }

  public void setShowMap(boolean display)
  {
    this.showMap = display;
  }

  public void setPageCount(int currentPageCount)
  {
    this.pageCount = currentPageCount;
  }
  
  public void setCostFilter(GeoPoint filter)
  {
    // Same acceptance rule as setRadiusFilter: the stored cost filter is replaced only when the
    // new one is more than 100.0 away, otherwise costValid becomes false.
    if ((this.costFilter == null) || (this.costFilter.distanceTo(filter) > 100.0))
    {
      this.costFilter = filter;
      this.costValid = true;
    }
    else
    {
      this.costValid = false;
    }
  }

  public void setHeaderText(String text)
  {
    this.headerText = text;
  }
  
  public void setShowList(boolean display)
  {
    this.showList = display;
  }

  public boolean isShowMap()
  {
    return this.showMap;
  }
  
  public void setActiveFilter(GeoPoint filter)
  {
    this.activeFilter = filter;
  }

  public void setStateCode(String stateabbr)
  {
    // saveNeeded is raised when the code is first set or differs from the stored one and lowered
    // when the same code is set again; the comparison is case-sensitive, so "ca" then "CA" counts
    // as a change.
    if ((this.stateCode == null) || (!this.stateCode.equals(stateabbr)))
    {
      this.saveNeeded = true;
    }
    else if (this.stateCode.equals(stateabbr))
    {
      this.saveNeeded = false;      
    }
    this.stateCode = stateabbr;
  }

  public void setSearching(boolean newSearchState)
  {
    this.searching = newSearchState;
  }

  public boolean isShowList()
  {
    return this.showList;
  }

  public boolean isSearchAllPark()
  {
    // Read on every call, so changing state_product switches mode at once, and with it the
    // selection list and search-all flag in use.
    String productType = this.properties.getString("state_product", DefaultValues.DEFAULT_STATE_PRODUCT);
    return (productType.equals(DefaultValues.DEFAULT_STATE_PRODUCT));
  }

  public void setSearchText(String newSearchText)
  {
    this.searchText = newSearchText;
  }

  public void setStopped(boolean isStopped)
  {
    this.stopped = isStopped;
  }
  
  public ArrayList getActivitySelection()
  {
    ArrayList selectedSet;
    // Returns the current mode's list itself, not a copy.
    if (this.productMode.isStateMode())
    {
      selectedSet = this.stateSelection;
    }
    else
    {
      selectedSet = this.nationalSelection;
    }
    return selectedSet;
  }

  public void setLatitude(String latitude)
  {
    this.latitude = latitude;
  }

  public void setShowAll(boolean show)
  {
    this.showAll = show;
  }
  
  public synchronized void clearResults()
  {
    // Only the current mode's selection is emptied; the other mode's list is kept.
    if (this.productMode.isStateMode())
    {
      this.stateSelection.clear();
      this.refreshNeeded = true;
    }
    else
    {
      this.nationalSelection.clear();
      this.reloadNeeded = true;
    }
  }
  
  public void setLongitude(String longitude)
  {
    this.longitude = longitude;
  }

  public void setUseFilter(boolean use)
  {
    this.useFilter = use;
  }

  public boolean isSearchAll()
  {
    boolean searchAllCurrent;

    if (this.productMode.isStateMode())
    {
      searchAllCurrent = this.searchAllState;
    }
    else
    {
      searchAllCurrent = this.searchAllNational;
    }
    
    return searchAllCurrent;
  }



  public void setTrackingEnabled(boolean enable)
  {
    this.trackingEnabled = enable;
  }

  public String getHeaderText()
  {
    return this.headerText;
  }

  public void setResolved(boolean state)
  {
    this.resolved = state;
  }

  public boolean isLoaded()
  {
    return this.loaded;
  }

  public boolean needsRefresh()
  {
    return this.refreshNeeded;
  }

  public void clearRefresh()
  {
    this.refreshNeeded = false;
  }

  public boolean needsReload()
  {
    return this.reloadNeeded;
  }

  public void clearReload()
  {
    this.reloadNeeded = false;
  }

  public boolean isRedrawNeeded()
  {
    return this.redrawNeeded ;
  }

  public void clearRedraw()
  {
    this.redrawNeeded = false;
  }

  public boolean needsFetch()
  {
    return this.fetchNeeded;
  }

  public void clearFetch()
  {
    this.fetchNeeded = false;
  }

  public boolean needsSave()
  {
    return this.saveNeeded;
  }

  public void clearSave()
  {
    this.saveNeeded = false;
  }

  public ParkDetails getCurrentPark()
  {
    return this.currentPark;
  }

  public ArrayList getParks()
  {
    return this.parks;
  }

  public ParkAttribute getListener()
  {
    return this.listener;
  }

  public GeoPoint getRadiusFilter()
  {
    return this.radiusFilter;
  }

  public boolean isRadiusValid()
  {
    return this.radiusValid;
  }
  
  public boolean isCostValid()
  {
    return this.costValid;
  }

  public boolean isStopped()
  {
    return this.stopped;
  }
}
