/*
 * Drives a four-level vehicle picker in which make, model, fuel type and year are chosen in order.
 * Each level's VehiclePropertyPickerState is held in its own LiveData, and the choices so far are
 * collected in one VehicleConfiguration. Choosing a value resets the later levels and starts a
 * fetch of the next level's options from VehicleDataRepository on the io dispatcher. All fetches
 * share one currentJob, so starting any fetch cancels whichever one is running, and currentLevel
 * records which level that job fills. The IfNeeded methods refetch a level after an error or an
 * interrupted fetch, and choosing a year takes that vehicle's cable status from the status ranges
 * collected by the year fetch.
 */
package com.cyvilio.native_tanktaler_android.core.vehicle.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cyvilio.common.coroutines.CoroutinesDispatcherProvider
import com.cyvilio.native_tanktaler_android.core.model.vehicle.VehicleCableStatus
import com.cyvilio.native_tanktaler_android.core.model.vehicle.VehicleFuelType
import com.cyvilio.native_tanktaler_android.core.model.vehicle.VehicleModel
import com.cyvilio.native_tanktaler_android.core.model.vehicle.VehicleStatusRange
import com.cyvilio.native_tanktaler_android.core.vehicle.VehicleDataRepository
import com.cyvilio.ryd.utils.LiveDataEvent
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * initialConfiguration may be filled only up to some level; a make, model or fuel ID of -1, or a
 * vehicle ID or year of -1, marks where the given choices stop.
 */
class VehicleViewModel(
    coroutinesDispatcherProvider: CoroutinesDispatcherProvider,
    initialConfiguration: VehicleConfiguration,
    private val vehicleDataRepository: VehicleDataRepository
) : ViewModel() {

    companion object {
        /**
         * Reads the value already set, so a value still pending from postValue is not seen yet.
         */
        private fun itemsOfLiveData(liveData: MutableLiveData<VehiclePropertyPickerState>): List<VehicleProperty> {
            return itemsOfState(liveData.value)
        }

        /**
         * Only Selected and NotSelected carry options; any other state, null included, yields an
         * empty list. This is how a failed or cancelled fetch ends up as a Selected state with no
         * options.
         */
        fun itemsOfState(state: VehiclePropertyPickerState?): List<VehicleProperty> {
            return when (state) {
                is VehiclePropertyPickerState.Selected -> state.properties
                is VehiclePropertyPickerState.NotSelected -> state.properties
                else -> emptyList()
            }
        }
    }

    /**
     * The SupervisorJob keeps one failed fetch from cancelling the scope, so later launches still
     * run; onCleared cancels it to stop all fetches.
     */
    private val supervisorJob: CompletableJob = SupervisorJob()
    /**
     * If the repository throws, the fetch ends through this handler without posting a state, so
     * that level stays Loading. Because the job is then no longer active, hasNoOptions lets the
     * next IfNeeded call fetch it again.
     */
    private val scope: CoroutineScope = CoroutineScope(
        coroutinesDispatcherProvider.io + supervisorJob +
            CoroutineExceptionHandler { _, exception ->
                RydLog.logError("VehicleViewModel", "Unhandled coroutine exception: ${exception.message}")
            }
    )
    /**
     * The one fetch in flight across all four levels; every reload cancels it before launching its
     * own.
     */
    private var currentJob: Job? = null
    // The level whose fetch currentJob belongs to.
    private var currentLevel: MutableLiveData<VehiclePropertyPickerState>? = null
    /**
     * Kept as passed in, while configuration holds the trimmed copy built in init.
     */
    private val initialConfiguration: VehicleConfiguration
    private val makeState: MutableLiveData<VehiclePropertyPickerState> = MutableLiveData()
    private val modelState: MutableLiveData<VehiclePropertyPickerState> = MutableLiveData()
    private val fuelState: MutableLiveData<VehiclePropertyPickerState> = MutableLiveData()
    private val yearState: MutableLiveData<VehiclePropertyPickerState> = MutableLiveData()
    private val configurationLiveData: MutableLiveData<VehicleConfiguration> = MutableLiveData()
    /**
     * The choices made so far. A new model or fuel type resets the later IDs to -1 and their names
     * to empty, and a new make builds the configuration from the make alone.
     */
    private var configuration: VehicleConfiguration
    /**
     * Status ranges of the fetched years, searched by vehicle ID when a year is chosen. It is
     * cleared when make, model or fuel changes and appended to by each successful year fetch.
     */
    private val statusRanges: ArrayList<VehicleStatusRange>
    /**
     * Posted by any fetch that returns no items, together with the Error state of that level.
     */
    private val errorEvent: MutableLiveData<LiveDataEvent<Unit>> = MutableLiveData()

    /**
     * These expose the same LiveData objects as the private fields, not copies.
     */
    val exposedErrorEvent: MutableLiveData<LiveDataEvent<Unit>> = errorEvent
    val selectedMake: MutableLiveData<VehiclePropertyPickerState> = makeState
    val selectedModel: MutableLiveData<VehiclePropertyPickerState> = modelState
    val selectedFuel: MutableLiveData<VehiclePropertyPickerState> = fuelState
    val selectedYear: MutableLiveData<VehiclePropertyPickerState> = yearState
    val selectedConfiguration: MutableLiveData<VehicleConfiguration> = configurationLiveData

    init {
        statusRanges = ArrayList()
        configuration = initialConfiguration
        this.initialConfiguration = initialConfiguration
        // Keeps the given choices only up to the first unset one, so a later value without its
        // parent is dropped. For example, make 5, model 7 and fuel -1 keep make and model and
        // discard any vehicle ID or year.
        if (initialConfiguration.makeId == -1L) {
            configuration = VehicleConfiguration()
        } else if (initialConfiguration.modelId == -1L) {
            configuration = VehicleConfiguration(
                initialConfiguration.makeId, initialConfiguration.makeName
            )
        } else if (initialConfiguration.fuelTypeId == -1L) {
            configuration = VehicleConfiguration(
                initialConfiguration.makeId, initialConfiguration.makeName,
                initialConfiguration.modelId, initialConfiguration.modelName
            )
        } else if (initialConfiguration.vehicleId == -1L ||
            initialConfiguration.year == -1
        ) {
            // The year level counts as unset if either vehicleId or year is -1. When all levels
            // are set, initialConfiguration is used unchanged, cable status included.
            configuration = VehicleConfiguration(
                initialConfiguration.makeId,
                initialConfiguration.makeName,
                initialConfiguration.modelId,
                initialConfiguration.modelName,
                initialConfiguration.fuelTypeId,
                initialConfiguration.fuelTypeName
            )
        }
        // setValue rather than postValue makes these values readable at once by the level checks
        // below; LiveData requires setValue on the main thread, so construction happens there.
        configurationLiveData.setValue(configuration)

        // Every level that already has a value starts as Selected without options; the others start as Empty.
        makeState.setValue(
            if (configuration.makeId != -1L) VehiclePropertyPickerState.Selected(
                VehicleProperty(
                    VehiclePropertyType.MAKE, configuration.makeId,
                    configuration.makeName
                ), emptyList()
            ) else VehiclePropertyPickerState.Empty
        )
        modelState.setValue(
            if (configuration.modelId != -1L) VehiclePropertyPickerState.Selected(
                VehicleProperty(
                    VehiclePropertyType.MODEL, configuration.modelId,
                    configuration.modelName
                ), emptyList()
            ) else VehiclePropertyPickerState.Empty
        )
        fuelState.setValue(
            if (configuration.fuelTypeId != -1L) VehiclePropertyPickerState.Selected(
                VehicleProperty(
                    VehiclePropertyType.FUEL, configuration.fuelTypeId,
                    configuration.fuelTypeName
                ), emptyList()
            ) else VehiclePropertyPickerState.Empty
        )
        yearState.setValue(
            if (configuration.vehicleId != -1L && configuration.year != -1) VehiclePropertyPickerState.Selected(
                VehicleProperty(
                    VehiclePropertyType.YEAR, configuration.vehicleId,
                    configuration.year.toString()
                ), emptyList()
            ) else VehiclePropertyPickerState.Empty
        )

        // load the options of the first level that has no selection yet.
        if (makeState.getValue() == VehiclePropertyPickerState.Empty) {
            reloadMakes()
        } else if (modelState.getValue() == VehiclePropertyPickerState.Empty) {
            reloadModels(configuration.makeId)
        } else if (fuelState.getValue() == VehiclePropertyPickerState.Empty) {
            // Continuing the example, make and model start Selected and fuel is Empty, so only
            // reloadFuelTypes(5, 7) runs.
            reloadFuelTypes(configuration.makeId, configuration.modelId)
        } else if (yearState.getValue() == VehiclePropertyPickerState.Empty) {
            // When all four levels are set, no fetch starts, and each level keeps an empty option
            // list, which hasNoOptions treats as needing a fetch.
            reloadVehicleStatus(
                configuration.makeId, configuration.modelId,
                configuration.fuelTypeId
            )
        }
    }

    /**
     * Empty returns false, and Loading returns false while its own fetch is still running, so an
     * IfNeeded call neither starts a second fetch while one is loading nor fetches a level whose
     * parent has no selection.
     */
    private fun hasNoOptions(liveData: MutableLiveData<VehiclePropertyPickerState>): Boolean {
        val state: VehiclePropertyPickerState? = liveData.getValue()
        if (state is VehiclePropertyPickerState.Error) {
            // an earlier error counts as having no options, so a fresh fetch is made.
            return true
        } else if (state is VehiclePropertyPickerState.NotSelected) {
            // A list with no options, as left by init or by a failed fetch wrapped in Selected,
            // needs a fetch.
            return state.properties.isEmpty()
        } else if (state is VehiclePropertyPickerState.Selected) {
            return state.properties.isEmpty()
        } else if (state is VehiclePropertyPickerState.Loading) {
            // a level left Loading by a cancelled fetch counts as having no options.
            return currentLevel !== liveData || currentJob?.isActive != true
        }
        // Reached for Empty and for a null value.
        return false
    }

    /**
     * Ignores a choice equal to the current one at its level. Otherwise it records the choice,
     * keeps the level's current options next to the selection, clears every later level and
     * fetches the next level's options.
     */
    fun onPropertySelected(vehicleProperty: VehicleProperty) {
        when (vehicleProperty.type) {
            VehiclePropertyType.MAKE -> {
                if (configuration.makeId != vehicleProperty.id) {
                    // postValue can be called from any thread, but observers get the value later,
                    // and several posts to one LiveData before delivery collapse into the last.
                    makeState.postValue(
                        VehiclePropertyPickerState.Selected(vehicleProperty, itemsOfLiveData(makeState))
                    )
                    configuration = VehicleConfiguration(
                        vehicleProperty.id,
                        vehicleProperty.name
                    )
                    statusRanges.clear()
                    // reloadModels posts Loading for the model level itself, so only fuel and year
                    // are set Empty here.
                    reloadModels(configuration.makeId)
                    fuelState.postValue(VehiclePropertyPickerState.Empty)
                    yearState.postValue(VehiclePropertyPickerState.Empty)
                    configurationLiveData.postValue(configuration)
                }
            }
            VehiclePropertyType.MODEL -> {
                if (configuration.modelId != vehicleProperty.id) {
                    modelState.postValue(
                        VehiclePropertyPickerState.Selected(vehicleProperty, itemsOfLiveData(modelState))
                    )
                    configuration = configuration.copy(
                        modelId = vehicleProperty.id, modelName = vehicleProperty.name,
                        fuelTypeId = -1L, fuelTypeName = "", vehicleId = -1L, year = -1
                    )
                    statusRanges.clear()
                    reloadFuelTypes(configuration.makeId, configuration.modelId)
                    yearState.postValue(VehiclePropertyPickerState.Empty)
                    configurationLiveData.postValue(configuration)
                }
            }
            VehiclePropertyType.FUEL -> {
                if (configuration.fuelTypeId != vehicleProperty.id) {
                    fuelState.postValue(
                        VehiclePropertyPickerState.Selected(vehicleProperty, itemsOfLiveData(fuelState))
                    )
                    configuration = configuration.copy(
                        fuelTypeId = vehicleProperty.id, fuelTypeName = vehicleProperty.name,
                        vehicleId = -1L, year = -1
                    )
                    // Cleared before the new year fetch, so ranges of the previous fuel type are
                    // not matched by vehicle ID.
                    statusRanges.clear()
                    reloadVehicleStatus(
                        configuration.makeId, configuration.modelId,
                        configuration.fuelTypeId
                    )
                    configurationLiveData.postValue(configuration)
                }
            }
            VehiclePropertyType.YEAR -> {
                // Years are compared as numbers parsed from the property name, which holds the
                // year as text; a name that is not a number throws NumberFormatException here.
                if (configuration.year != vehicleProperty.name.toInt()) {
                    yearState.postValue(
                        VehiclePropertyPickerState.Selected(vehicleProperty, itemsOfLiveData(yearState))
                    )
                    // Matches on vehicle ID only; if several stored ranges share it, the first one
                    // added wins.
                    val status: VehicleStatusRange? =
                        statusRanges.firstOrNull { range: VehicleStatusRange ->
                            range.vehicleId == vehicleProperty.id
                        }
                    val cableStatus: VehicleCableStatus =
                        status?.cableStatus ?: VehicleCableStatus.MANDATORY

                    // selecting the year also sets the vehicle ID and its cable status.
                    configuration = configuration.copy(
                        vehicleId = vehicleProperty.id, year = vehicleProperty.name.toInt(), cableStatus = cableStatus
                    )
                    configurationLiveData.postValue(configuration)
                }
            }
            else -> {  }
        }
    }

    /**
     * Refetches only when hasNoOptions reports nothing usable; reloadFuelTypes repeats the cancel
     * itself.
     */
    fun reloadFuelTypesIfNeeded() {
        if (hasNoOptions(fuelState)) {
            currentJob?.cancel()
            reloadFuelTypes(configuration.makeId, configuration.modelId)
        }
    }

    fun reloadMakesIfNeeded() {
        if (hasNoOptions(makeState)) {
            currentJob?.cancel()
            reloadMakes()
        }
    }

    /**
     * Also refetches makes when the make level has no options, for example after the make fetch
     * failed, but only when the model level needs no fetch itself. Starting the make fetch cancels
     * any model fetch still running, since both share currentJob.
     */
    fun reloadModelsIfNeeded() {
        if (hasNoOptions(modelState)) {
            currentJob?.cancel()
            reloadModels(configuration.makeId)
        } else if (hasNoOptions(makeState) &&
            itemsOfLiveData(makeState).isEmpty()
        ) {
            reloadMakes()
        }
    }

    fun reloadVehicleStatusIfNeeded() {
        if (hasNoOptions(yearState)) {
            currentJob?.cancel()
            reloadVehicleStatus(
                configuration.makeId, configuration.modelId,
                configuration.fuelTypeId
            )
        }
    }

    /**
     * Posts Loading, cancels whatever fetch is running at any level, and fetches fuel types for
     * the given make and model.
     */
    private fun reloadFuelTypes(makeId: Long, modelId: Long) {
        fuelState.postValue(VehiclePropertyPickerState.Loading)
        currentJob?.cancel()
        currentLevel = fuelState
        // configuration is read after the fetch returns, not when it starts, so the selection
        // shown is the one current at that moment.
        currentJob = scope.launch {
            val type: VehiclePropertyType = VehiclePropertyType.FUEL
            val vehicleFuelTypes: List<VehicleFuelType> =
                vehicleDataRepository.getFuelTypes(makeId, modelId)
            var state: VehiclePropertyPickerState
            // A cancelled fetch that still returned posts Empty instead of its result, and
            // hasNoOptions treats Empty as not needing a fetch.
            state = if (!this.isActive) {
                VehiclePropertyPickerState.Empty
            } else if (vehicleFuelTypes.isEmpty()) {
                // An empty answer counts as a failure: the error event fires and the level shows
                // Error, which any IfNeeded call retries.
                errorEvent.postValue(LiveDataEvent(Unit))
                VehiclePropertyPickerState.Error
            } else {
                // Each fuel type becomes a FUEL property with its ID; a missing display name
                // becomes an empty name.
                VehiclePropertyPickerState.NotSelected(
                    vehicleFuelTypes.map { typeName ->
                        VehicleProperty(
                            type,
                            typeName.fuelTypeId,
                            typeName.displayName ?: ""
                        )
                    }
                )
            }
            // With a fuel type already chosen, the level stays Selected and carries the fetched
            // options, or none after Error or Empty.
            if (configuration.fuelTypeId != -1L) {
                state = VehiclePropertyPickerState.Selected(
                    VehicleProperty(
                        type, configuration.fuelTypeId,
                        configuration.fuelTypeName
                    ),
                    itemsOfState(state)
                )
                fuelState.postValue(state)
            } else {
                fuelState.postValue(state)
            }
        }
    }

    /**
     * Same steps as reloadFuelTypes for the make level; a make without a name gets an empty one.
     */
    private fun reloadMakes() {
        makeState.postValue(VehiclePropertyPickerState.Loading)
        currentJob?.cancel()
        currentLevel = makeState
        currentJob = scope.launch {
            val type = VehiclePropertyType.MAKE
            val responses = vehicleDataRepository.getMakes()
            var state: VehiclePropertyPickerState
            state = if (!this.isActive) {
                VehiclePropertyPickerState.Empty
            } else if (responses.isEmpty()) {
                errorEvent.postValue(LiveDataEvent(Unit))
                VehiclePropertyPickerState.Error
            } else {
                VehiclePropertyPickerState.NotSelected(
                    responses.map { make ->
                        VehicleProperty(
                            type,
                            make.id,
                            make.make ?: ""
                        )
                    }
                )
            }
            if (configuration.makeId != -1L) {
                // a make is already chosen, so keep it selected alongside the loaded options.
                state = VehiclePropertyPickerState.Selected(
                    VehicleProperty(type, configuration.makeId, configuration.makeName),
                    itemsOfState(state)
                )
                makeState.postValue(state)
            } else {
                makeState.postValue(state)
            }
        }
    }

    /**
     * Same steps for the model level, with models of the given make and an empty name where the
     * model name is missing.
     */
    private fun reloadModels(makeId: Long) {
        modelState.postValue(VehiclePropertyPickerState.Loading)
        currentJob?.cancel()
        currentLevel = modelState
        currentJob = scope.launch {
            val type: VehiclePropertyType = VehiclePropertyType.MODEL
            val responses: List<VehicleModel> = vehicleDataRepository.getModels(makeId)
            var state: VehiclePropertyPickerState
            state = if (!this.isActive) {
                VehiclePropertyPickerState.Empty
            } else if (responses.isEmpty()) {
                errorEvent.postValue(LiveDataEvent(Unit))
                VehiclePropertyPickerState.Error
            } else {
                VehiclePropertyPickerState.NotSelected(
                    responses.map { model ->
                        VehicleProperty(
                            type,
                            model.id,
                            model.model ?: ""
                        )
                    }
                )
            }
            if (configuration.modelId != -1L) {
                // a model is already chosen, so keep it selected alongside the loaded options.
                state = VehiclePropertyPickerState.Selected(
                    VehicleProperty(type, configuration.modelId, configuration.modelName),
                    itemsOfState(
                        state
                    )
                )
                modelState.postValue(state)
            } else {
                modelState.postValue(state)
            }
        }
    }

    /**
     * Fetches status responses for make, model and fuel type and turns the year ranges of the
     * first response into one YEAR property per year, carrying the vehicle ID of its range.
     */
    private fun reloadVehicleStatus(makeId: Long, modelId: Long, fuelTypeId: Long) {
        yearState.postValue(VehiclePropertyPickerState.Loading)
        currentJob?.cancel()
        currentLevel = yearState
        currentJob = scope.launch {
            val type = VehiclePropertyType.YEAR
            val responses = vehicleDataRepository.getVehicleStatuses(makeId, modelId, fuelTypeId)
            var state: VehiclePropertyPickerState
            state = if (!this.isActive) {
                VehiclePropertyPickerState.Empty
            } else if (responses.isEmpty()) {
                errorEvent.postValue(LiveDataEvent<Unit>(Unit))
                VehiclePropertyPickerState.Error
            } else {
                // turn every year of each status range of the first status into a year property.
                statusRanges.addAll(responses.first().statusArray)
                // For example, ranges 2015–2017 for vehicle 10 and 2016–2018 for vehicle 11 give
                // 2015, 2016, 2017 for 10, then 2016, 2017, 2018 for 11. Because distinctBy keeps
                // the first of each year, 2016 and 2017 stay with vehicle 10 and only 2018 goes to
                // 11. A range whose start is after its end yields no years.
                val years: List<VehicleProperty> = responses
                    .first().statusArray.sortedBy { it.startYear }.flatMap { filteredStatus ->
                        (filteredStatus.startYear..filteredStatus.endYear)
                            .map {
                                VehicleProperty(
                                    type, filteredStatus.vehicleId, it.toString()
                                )
                            }
                    }
                // dedupes the years by their vehicle property name (the year value) and sorts them.
                val filtered: List<VehicleProperty> =
                    years.distinctBy { it.name }.sortedBy { it.name }
                // Names are sorted as text, which matches numeric order while every year has the
                // same number of digits.
                VehiclePropertyPickerState.NotSelected(filtered)
            }
            if (configuration.vehicleId != -1L && configuration.year != -1) {
                // a year is already chosen, so keep it selected alongside the loaded options.
                state = VehiclePropertyPickerState.Selected(
                    VehicleProperty(type, configuration.vehicleId,
                        configuration.year.toString()
                    ),
                    itemsOfState(
                        state
                    )
                )
                yearState.postValue(state)
            } else {
                yearState.postValue(state)
            }
        }
    }

    /**
     * scope is its own CoroutineScope rather than viewModelScope, so cancelling its SupervisorJob
     * here is what stops any fetch still running when the ViewModel is cleared.
     */
    override fun onCleared() {
        supervisorJob.cancel()
    }
}
