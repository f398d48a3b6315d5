/*
 * Gathers what a commit reported: lists of files and elements for each outcome, two results of
 * unfixed type, flags on how the commit ran, and a message for the up-to-date case. There is no
 * constructor with arguments, so every field starts null or false until it is assigned.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;

import java.util.Collection;

/**
 * The result of a commit to the version control system: the files and elements committed,
 * deleted, in conflict, ignored or in error, and how the commit went. A list that is null was not
 * reported.
 */
public class VCSCommitResultVO extends MessageVO {

    protected static final long serialVersionUID = 1L;

    /**
     * Each outcome has a Files list and an Elements list. A null list means the outcome was not
     * reported, while an empty list means it was reported with no entries.
     */
    private Collection<String> conflictingFiles;

    private Collection<String> conflictingElements;

    private Collection<String> committedFiles;

    private Collection<String> committedElements;

    private Collection<String> deletedFiles;

    private Collection<String> deletedElements;

    /**
     * Remote deletions are reported only for elements; there is no matching files list.
     */
    private Collection<String> remotelyDeletedElements;

    private Collection<String> ignoredFiles;

    private Collection<String> erroneousElementsFiles;

    /**
     * Typed as Object, so a reader has to cast to whatever type the producer stored; nothing here
     * fixes that type.
     */
    private Object uniquenessRemoteConflicts;

    private Object calculations;

    /**
     * Every boolean starts false, so a flag that was never set reads the same as one set to false.
     */
    private boolean simulate;

    /**
     * isUpToDate and getUpToDateMessage are set separately, so a true flag can come with a null
     * message.
     */
    private boolean upToDate;

    private boolean usedPreviousCalculations;

    private boolean initialLoad;

    private boolean includeGlobalElements;

    private String upToDateMessage;

    public Collection<String> getConflictingFiles() {
        return conflictingFiles;
    }

    public Collection<String> getConflictingElements() {
        return conflictingElements;
    }

    public Collection<String> getCommittedFiles() {
        return committedFiles;
    }

    public void setCommittedFiles(Collection<String> committedFiles) {
        this.committedFiles = committedFiles;
    }

    public Collection<String> getCommittedElements() {
        return committedElements;
    }

    public void setCommittedElements(Collection<String> committedElements) {
        this.committedElements = committedElements;
    }

    public Collection<String> getDeletedFiles() {
        return deletedFiles;
    }

    public void setDeletedFiles(Collection<String> deletedFiles) {
        this.deletedFiles = deletedFiles;
    }

    public Collection<String> getDeletedElements() {
        return deletedElements;
    }

    public void setDeletedElements(Collection<String> deletedElements) {
        this.deletedElements = deletedElements;
    }

    public Collection<String> getRemotelyDeletedElements() {
        return remotelyDeletedElements;
    }

    public Collection<String> getIgnoredFiles() {
        return ignoredFiles;
    }

    public Collection<String> getErroneousElementsFiles() {
        return erroneousElementsFiles;
    }

    public Object getUniquenessRemoteConflicts() {
        return uniquenessRemoteConflicts;
    }

    public Object getCalculations() {
        return calculations;
    }

    public boolean isSimulate() {
        return simulate;
    }

    public boolean isUpToDate() {
        return upToDate;
    }

    /**
     * Setting the flag leaves upToDateMessage unchanged.
     */
    public void setUpToDate(boolean upToDate) {
        this.upToDate = upToDate;
    }

    public boolean isUsedPreviousCalculations() {
        return usedPreviousCalculations;
    }

    public boolean isInitialLoad() {
        return initialLoad;
    }

    public void setInitialLoad(boolean initialLoad) {
        this.initialLoad = initialLoad;
    }

    public boolean includeGlobalElements() {
        return includeGlobalElements;
    }

    public String getUpToDateMessage() {
        return upToDateMessage;
    }

    public void setUpToDateMessage(String upToDateMessage) {
        this.upToDateMessage = upToDateMessage;
    }
}
