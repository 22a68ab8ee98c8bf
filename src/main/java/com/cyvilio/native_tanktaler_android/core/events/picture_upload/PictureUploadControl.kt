package com.cyvilio.native_tanktaler_android.core.events.picture_upload

import android.content.Context
import android.os.Handler

import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.CoreRegistry
import com.cyvilio.native_tanktaler_android.core.events.EventRepository
import com.cyvilio.native_tanktaler_android.core.internal.CoreModuleDependencies
import com.cyvilio.native_tanktaler_android.core.model.event.Event
import com.cyvilio.native_tanktaler_android.core.model.event.EventImageDto
import com.cyvilio.native_tanktaler_android.core.model.event.TcoPicture
import com.cyvilio.native_tanktaler_android.core.model.event.TcoPicture.PictureUploadState
import com.cyvilio.native_tanktaler_android.core.model.event.TcoPicture.PictureUploadState.local
import com.cyvilio.native_tanktaler_android.core.model.event.TcoPicture.PictureUploadState.uploaded
import com.cyvilio.native_tanktaler_android.core.model.event.TcoPicture.PictureUploadState.uploading
import com.cyvilio.native_tanktaler_android.util.TTHandler
import com.cyvilio.native_tanktaler_android.util.functions.FileUtils
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils
import com.cyvilio.ryd.utils.ArrayUtils
import com.cyvilio.ryd.utils.RydLog

import java.io.File

/** Reponsible for taking selected pictures and uploading them to the server. */
class PictureUploadControl(
    dependencies: CoreModuleDependencies,
    val eventRepository: EventRepository
) : SendTcoImageRequestListener {
    /**
     * The state of a job's picture gives the job's progress: local means not started, uploading
     * means a request is running, and uploaded means done. For delete jobs, uploaded means the
     * server deletion succeeded.
     */
    val pendingUploads = ArrayList<PictureUploadDeleteJob>()
    /**
     * Successful delete jobs stay in this list in state uploaded, so their paths keep being hidden
     * in updateEventPictures.
     */
    val pendingDeletes = ArrayList<PictureUploadDeleteJob>()

    // Maps local paths and remote image urls of uploaded pictures to the server's image ids.
    val uploadedImageIds = HashMap<String, String>()

    // Paths of pending uploads whose local files are kept when pruning.
    val retainedPaths = HashSet<String>()

    // Set while an upload request is running.
    var uploadInProgress = false

    // Filter applied to the pending uploads when choosing the next one.
    val jobFilter = UploadJobFilter()
    val context: Context = dependencies.appContext
    val registry: CoreRegistry = dependencies.registry

    /** Builds the pictures shown for the given event from its server images and pending uploads, hiding
     * pictures with pending deletions. Upload jobs whose pictures are listed by the server are removed.
     * Does nothing if the pictures are already built. */
    fun updateEventPictures(event: Event?) {
        if (event == null) {
            return
        }

        // Only rebuilt after being invalidated.
        if (event.internalAspect().remoteAndLocalPictures != null) {
            return
        }

        val subject = event.internalAspect()

        // The server's image list is authoritative: remove upload jobs that it already confirms.
        for (i in pendingUploads.indices.reversed()) {
            val job = pendingUploads[i]
            val isConfirmedRemotely = event.internalAspect().serverImages
                .map { it.imageUrl }
                .toHashSet().contains(job.picture.path)
            if (isConfirmedRemotely) {
                RydLog.logDebug(this, "Removing confirmed upload job from local list for event ${event.id}, path: ${job.picture.path}")
                pendingUploads.removeAt(i)

                if (job.picture.uploadState != PictureUploadState.uploaded) {
                    RydLog.logError("Confirmed job not marked as uploaded before! This looks like a bug")
                }
                if (job.thingId != event.id) {
                    RydLog.logError("Confirmed upload job found for wrong event id ${job.picture.path} / ${event.id}")
                }
            }
        }
        // Server images come first, then the pending uploads of this event, newest first because
        // of asReversed.
        val displayedPictures =
            event.internalAspect().serverImages.map {
                TcoPicture(
                    it
                )
            }.toMutableList()

        // show pending local uploads, too
        val eventId = event.id
        pendingUploads.asReversed().asSequence().filter { s: PictureUploadDeleteJob -> StringUtils.areEqual(s.thingId, eventId) }
            .forEach { job: PictureUploadDeleteJob -> displayedPictures.add(job.picture) }

        // Hide pictures whose deletion is still pending.
        val hideImageUrls: Set<String> = pendingDeletes.filter { it.thingId == eventId }.map { it.picture.path }.toHashSet()
        // Reverse indexing allows removing while running the loop.
        for (i in displayedPictures.indices.reversed()) {
            if (hideImageUrls.contains(displayedPictures[i].path)) {
                RydLog.logDebug("Hiding not yet deleted image with path ${displayedPictures[i].path}")
                displayedPictures.removeAt(i)
            }
        }

        // The array is reused until invalidateEventPictures clears it.
        subject.remoteAndLocalPictures = displayedPictures.toTypedArray()
    }

    /** Schedules deletion of the given pictures of an event and starts every pending deletion whose
     * image id is known. */
    fun scheduleDeletions(eventId: String, pictures: Array<TcoPicture>) {
        for (picture in pictures) {
            // 1) Not already marked as being deleted
            val existingDeleteJob = findJobByPath(picture.path, pendingDeletes)
            if (null != existingDeleteJob) {
                RydLog.logDebug(this, "Not rescheduling delete job: Already scheduled.")
                continue
            }
            // 2) An upload that has not started yet is simply canceled
            val originalJob = findJobByPath(picture.path, pendingUploads)
            // Only an upload that has not started is dropped. A running or finished upload keeps
            // its job and gets a delete job. Its id is then found through uploadedImageIds by the
            // local path once the upload completes.
            if (originalJob != null && originalJob.picture.uploadState == PictureUploadState.local) {
                pendingUploads.remove(originalJob)
                RydLog.logDebug(this, "Canceled not-yet-started upload job for path ${picture.path}")
            } else { // 3) Otherwise add a delete job
                // The new delete job starts in state local, meaning not yet sent.
                pendingDeletes.add(
                    PictureUploadDeleteJob(
                        eventId,
                        TcoPicture(local, picture.path)
                    )
                )
            }
        }

        // Now run through the pending deletions and start those that can be started.
        var possiblyDuplicateTargetImageId: String?
        var originalIndex = pendingDeletes.size - 1
        // Walking backwards lets removeAt(originalIndex) drop a job without skipping the ones
        // still to visit.
        while (originalIndex >= 0) {
            val job = pendingDeletes[originalIndex]

            // Drop jobs whose event is no longer known.
            val event =
                Core.instance.events.findEvent(job.thingId)
            if (event == null) {
                RydLog.logWarning(
                    this,
                    "Discarding deletion job: Event no longer known: " + job.thingId
                )
                pendingDeletes.removeAt(originalIndex)
                originalIndex--
                continue
            }

            // Skip jobs that are already running or finished.
            if (job.picture.uploadState != local) {
                RydLog.logInfo(this, "Not scheduling deletion job again: Already running or finished.")
                originalIndex--
                continue
            }

            // Use the image id stored on upload if known, else look it up in the event's server images.
            possiblyDuplicateTargetImageId = uploadedImageIds[job.picture.path]
            if (possiblyDuplicateTargetImageId == null) {
                possiblyDuplicateTargetImageId = null
                val serverImages = event.internalAspect().serverImages
                if (serverImages != null && serverImages.size >= 1) {
                    for (currentImage in serverImages) {
                        if (StringUtils.areEqual(job.picture.path, currentImage.imageUrl)) {
                            possiblyDuplicateTargetImageId = currentImage.id
                            break
                        }
                    }
                }
            }

            // Without an image id the deletion is tried again on a later call.
            if (possiblyDuplicateTargetImageId == null) {
                RydLog.logDebug(
                    this,
                    "Not scheduling delete job: Could not yet find image id for path ${job.picture.path}"
                )
                originalIndex--
                continue
            }

            RydLog.logDebug(
                this, "Scheduling deletion for eventId: ${job.thingId} " +
                        "and image id $possiblyDuplicateTargetImageId, " +
                        "path ${job.picture.path}"
            )
            // The job is marked before the request, so later calls skip it instead of sending it
            // twice.
            job.picture =
                TcoPicture(uploading, job.picture.path)
            eventRepository.deleteTcoImage(
                job.thingId,
                possiblyDuplicateTargetImageId,
                object :
                    DeleteTcoImageRequestListener {
                    override fun onDeleted() {
                        job.picture =
                            TcoPicture(uploaded, job.picture.path)
                    }

                    // The deletion is retried after 2000 ms. Here the job state is left at
                    // uploading.
                    override fun onDeleteFailed() {
                        val handler: Handler = TTHandler()
                        handler.postDelayed(
                            DeleteRetryRunnable(job),
                            2000
                        )
                    }
                })
            originalIndex--
        }
    }

    /** Schedules the given local pictures of an event for upload, canceling pending deletions of the same
     * paths, and starts the next upload. Pictures already scheduled are skipped. */
    fun scheduleUploads(eventId: String, pictures: Array<TcoPicture>) {
        for (picture in pictures) {
            val dupeJob = findJobByPath(picture.path, pendingUploads)
            if (null != dupeJob) {
                RydLog.logDebug(this,
                    "Not rescheduling upload job for local path ${picture.path}: Already scheduled."
                )
                continue
            }
            val existingDeleteJob = findJobByPath(picture.path, pendingDeletes)
            if (null != existingDeleteJob) {
                RydLog.logDebug(
                    this, "Canceling delete job " +
                            "for path ${picture.path}: Scheduled for upload again."
                )
                // The delete job is dropped whatever its state; only its entry in this list is
                // affected.
                pendingDeletes.remove(existingDeleteJob)
            }
            pendingUploads.add(PictureUploadDeleteJob(eventId, picture))
        }
        // Starts an upload only if none is running.
        uploadNextPicture()
    }

    /** Deletes local picture files that are not referenced by a pending upload job. */
    fun prunePictureFiles() {
        // The set is rebuilt on each call. Finished uploads carry the server url as their path, so
        // their local files are not kept.
        retainedPaths.clear()
        for (job in pendingUploads) {
            retainedPaths.add(job.picture.path)
        }
        // Files are collected from the external files dir and from filesDir/up_pix.
        val filePaths: MutableList<String> =
            ArrayList(5)
        FileUtils.listFilePaths(
            filePaths,
            context.getExternalFilesDir(null)
        )
        FileUtils.listFilePaths(
            filePaths,
            File(
                context.filesDir.toString()
                        + File.separator
                        + "up_pix"
            )
        )
        if (filePaths.size < 1) {
            RydLog.logVerbose(this, "Not pruning: No local pic files")
        }
        RydLog.logDebug(this, "Pruning local files...")
        // Every file found that no pending upload references is deleted.
        for (existingPictureFilePath in filePaths) {
            if (retainedPaths.contains(existingPictureFilePath)) {
                continue
            }
            val pictureFileToDelete = File(existingPictureFilePath)
            // A failed delete is only logged, and pruning continues with the next file.
            if (!pictureFileToDelete.delete()) {
                RydLog.logWarning("Could not delete file $existingPictureFilePath. Unexpected!")
            } else {
                RydLog.logDebug(this, "File pruned: $existingPictureFilePath")
            }
        }
    }

    /**
     * Starts one pending upload, picked at random among the jobs passing jobFilter. Does nothing
     * while another upload runs.
     */
    fun uploadNextPicture() {
        // Only one upload runs at a time; the next one is started when it completes.
        if (uploadInProgress) {
            return
        }

        // Pick a random job among those passing the filter.
        val possibleUploadJobBatch = ArrayUtils.filter(
            pendingUploads
                .toTypedArray<PictureUploadDeleteJob>(), jobFilter
        )
        val possibleUploadJob: PictureUploadDeleteJob? =
            if (possibleUploadJobBatch != null && possibleUploadJobBatch.size >= 1) {
                // Math.random() lies in [0, 1), so for size 3 the index is 0, 1 or 2 and never out
                // of bounds.
                possibleUploadJobBatch [(Math.random() * possibleUploadJobBatch .size).toInt()]
            } else {
                null
            }
        if (null == possibleUploadJob) {
            RydLog.logInfo("Nothing left found to upload.")
            return
        } else {
            // The job is marked uploading before the listeners are notified, so they see the new
            // state.
            possibleUploadJob.picture =
                TcoPicture(uploading, possibleUploadJob.picture.path)
        }

        // report the updated state before we dispatch the upload
        registry.eventListeners.visitAll(registry.eventDataVisitor)
        invalidateEventPictures(possibleUploadJob.thingId)
        // The flag is set before the request, so nested calls to uploadNextPicture return early.
        uploadInProgress = true
        eventRepository.sendTcoImage(
            possibleUploadJob.thingId,
            possibleUploadJob.picture.path,
            this
        )
    }

    /**
     * Called when an upload succeeds. The job stays in pendingUploads, but its path becomes the
     * server image url, and both paths map to the image id.
     */
    fun onImageSent(
        eventId: String,
        localPath: String,
        responseDto: EventImageDto
    ) {
        RydLog.logDebug(
            this, "Picture upload complete for event $eventId "
                    + "received image: " + responseDto.id
        )

        val pair = findJobByPath(
            localPath, pendingUploads
        )
        // Without the job, no image ids are recorded.
        if (pair == null) {
            RydLog.logWarning("Uploaded picture no longer exists. Update discarded. Logged out in between?")
        } else {
            pair.picture = TcoPicture(
                uploaded, responseDto.imageUrl
            )
            uploadedImageIds[localPath] = responseDto.id
            uploadedImageIds[responseDto.imageUrl] = responseDto.id
        }
        // The flag must be cleared before uploadNextPicture, or that call returns at once.
        uploadInProgress = false

        // Start the next upload and rebuild the event's pictures.
        uploadNextPicture()
        invalidateEventPictures(eventId)

        registry.eventListeners.visitAll(registry.eventDataVisitor)
    }

    companion object {
        /** Returns the first job found with the specified path.  */
        @JvmStatic
        fun findJobByPath(localPath: String?, pending: ArrayList<PictureUploadDeleteJob>): PictureUploadDeleteJob? {
            for (job in pending) {
                if (StringUtils.areEqual(
                        job.picture.path,
                        localPath
                    )
                ) {
                    return job
                }
            }
            return null
        }

        /** Invalidates the pictures of the given event so they are rebuilt. */
        @JvmStatic
        fun invalidateEventPictures(eventId: String) {
            // The event may no longer be known, for example after it was removed.
            val modifiedEvent = Core.instance.events.findEvent(eventId)
            if (modifiedEvent == null) {
                RydLog.logWarning("Could not invalidate event $eventId: Not found!")
                return
            }

            modifiedEvent.internalAspect().invalidateRemoteAndLocalPictures()
        }

        /** Resets the upload job with the given path to the local state so it is uploaded again, and clears
         * the upload-in-progress flag. */
        @JvmStatic
        fun resetUploadJob(control: PictureUploadControl, path: String?) {
            // The flag is cleared even when the job is not found, so later uploads are not
            // blocked. This method does not start the next upload itself.
            val active = findJobByPath(path, control.pendingUploads)
            if (active == null) {
                RydLog.logWarning("Picture to upload no longer exists. Will not be tried again. Logged out in between?")
            } else {
                active.picture =
                    TcoPicture(local, active.picture.path)
            }

            control.uploadInProgress = false

            control.registry.eventListeners.visitAll(
                control.registry
                    .eventDataVisitor
            )
        }
    }
}
