/*
 * Mutable bean of bulk load settings for a JDBC data source; every field starts null or false and
 * is filled through its setter, with no validation and no checks across fields. Which fields
 * matter depends on the target database, since each load tool has its own executable location
 * field. The Hadoop, S3 and SSH groups hold the settings of the tools that use them.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.bulkload;

import java.io.Serializable;

/**
 * How a JDBC data source loads data in bulk: the tools of its database, their working folders,
 * and the Hadoop, S3 or SSH settings that some of them use.
 */
public class BulkLoadConfigurationVO implements Serializable {

    protected static final long serialVersionUID = 1L;
    /**
     * Working folder for the load tools; like every path here it is a plain string whose existence
     * is never checked.
     */
    private String workDir;
    /**
     * Hadoop group: the location of the hadoop executable and the HDFS URI it works against, which
     * matter only to the tools that go through Hadoop.
     */
    private String hadoopExecutableLocation;
    private String hdfsUri;
    /**
     * Both are plain strings that are neither parsed nor checked here and are passed on as given.
     */
    private String serverTimeZone;
    private String tableFormatName;
    /**
     * One executable location per database tool, each read only when loading into that tool's
     * database; db2DatabaseName is kept beside db2ExecutablesLocation because that tool also needs
     * a database name.
     */
    private String sqlldrExecutableLocation;
    private String bcpExecutableLocation;
    private String db2ExecutablesLocation;
    private String db2DatabaseName;
    private String postgreSQLExecutablesLocation;
    private String yellowbrickExecutableLocation;
    /**
     * S3 credentials: awsSecretAccessKeyEncrypted records whether awsSecretAccessKey holds an
     * encrypted value, and since this class neither encrypts nor decrypts, whoever sets the key
     * must set the flag to match.
     */
    private String awsAccessKeyId;
    private String awsSecretAccessKey;
    private boolean awsSecretAccessKeyEncrypted;
    /**
     * The bucket name and s3Location are stored separately and never combined here.
     */
    private String s3BucketName;
    /**
     * SSH group: endpoint, remote working folder, user name and public key for reaching a remote
     * host over SSH.
     */
    private String sshEndpoint;
    private String sshWorkDir;
    private String sshUsername;
    private String sshPublicKey;
    private String s3Location;

    public String getWorkDir() {
        return workDir;
    }

    public void setWorkDir(String workDir) {
        this.workDir = workDir;
    }

    public String getHadoopExecutableLocation() {
        return hadoopExecutableLocation;
    }

    public void setHadoopExecutableLocation(String hadoopExecutableLocation) {
        this.hadoopExecutableLocation = hadoopExecutableLocation;
    }

    public String getHdfsUri() {
        return hdfsUri;
    }

    public void setHdfsUri(String hdfsUri) {
        this.hdfsUri = hdfsUri;
    }

    public String getServerTimeZone() {
        return serverTimeZone;
    }

    public void setServerTimeZone(String serverTimeZone) {
        this.serverTimeZone = serverTimeZone;
    }

    public String getTableFormatName() {
        return tableFormatName;
    }

    public void setTableFormatName(String tableFormatName) {
        this.tableFormatName = tableFormatName;
    }

    public String getSqlldrExecutableLocation() {
        return sqlldrExecutableLocation;
    }

    public void setSqlldrExecutableLocation(String sqlldrExecutableLocation) {
        this.sqlldrExecutableLocation = sqlldrExecutableLocation;
    }

    public String getBcpExecutableLocation() {
        return bcpExecutableLocation;
    }

    public void setBcpExecutableLocation(String bcpExecutableLocation) {
        this.bcpExecutableLocation = bcpExecutableLocation;
    }

    public String getDb2ExecutablesLocation() {
        return db2ExecutablesLocation;
    }

    public void setDb2ExecutablesLocation(String db2ExecutablesLocation) {
        this.db2ExecutablesLocation = db2ExecutablesLocation;
    }

    public String getDb2DatabaseName() {
        return db2DatabaseName;
    }

    public void setDb2DatabaseName(String db2DatabaseName) {
        this.db2DatabaseName = db2DatabaseName;
    }

    public String getPostgreSQLExecutablesLocation() {
        return postgreSQLExecutablesLocation;
    }

    public void setPostgreSQLExecutablesLocation(String postgreSQLExecutablesLocation) {
        this.postgreSQLExecutablesLocation = postgreSQLExecutablesLocation;
    }

    public String getYellowbrickExecutableLocation() {
        return yellowbrickExecutableLocation;
    }

    public void setYellowbrickExecutableLocation(String yellowbrickExecutableLocation) {
        this.yellowbrickExecutableLocation = yellowbrickExecutableLocation;
    }

    public String getAwsAccessKeyId() {
        return awsAccessKeyId;
    }

    public void setAwsAccessKeyId(String awsAccessKeyId) {
        this.awsAccessKeyId = awsAccessKeyId;
    }

    public String getAwsSecretAccessKey() {
        return awsSecretAccessKey;
    }

    public void setAwsSecretAccessKey(String awsSecretAccessKey) {
        this.awsSecretAccessKey = awsSecretAccessKey;
    }

    public boolean isAwsSecretAccessKeyEncrypted() {
        return awsSecretAccessKeyEncrypted;
    }

    public void setAwsSecretAccessKeyEncrypted(boolean awsSecretAccessKeyEncrypted) {
        this.awsSecretAccessKeyEncrypted = awsSecretAccessKeyEncrypted;
    }

    public String getS3BucketName() {
        return s3BucketName;
    }

    public void setS3BucketName(String s3BucketName) {
        this.s3BucketName = s3BucketName;
    }

    public String getSshEndpoint() {
        return sshEndpoint;
    }

    public void setSshEndpoint(String sshEndpoint) {
        this.sshEndpoint = sshEndpoint;
    }

    public String getSshWorkDir() {
        return sshWorkDir;
    }

    public void setSshWorkDir(String sshWorkDir) {
        this.sshWorkDir = sshWorkDir;
    }

    public String getSshUsername() {
        return sshUsername;
    }

    public void setSshUsername(String sshUsername) {
        this.sshUsername = sshUsername;
    }

    public String getSshPublicKey() {
        return sshPublicKey;
    }

    public void setSshPublicKey(String sshPublicKey) {
        this.sshPublicKey = sshPublicKey;
    }

    public String getS3Location() {
        return s3Location;
    }

    public void setS3Location(String s3Location) {
        this.s3Location = s3Location;
    }
}
