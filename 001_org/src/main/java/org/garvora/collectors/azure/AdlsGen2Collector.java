package org.garvora.collectors.azure;

import com.azure.core.credential.TokenCredential;
import com.azure.core.exception.AzureException;
import com.azure.core.http.policy.HttpLogDetailLevel;
import com.azure.core.http.rest.PagedIterable;
import com.azure.core.http.rest.PagedResponse;
import com.azure.core.management.AzureEnvironment;
import com.azure.core.management.profile.AzureProfile;
import com.azure.identity.ClientSecretCredentialBuilder;
import com.azure.resourcemanager.AzureResourceManager;
import com.azure.resourcemanager.resources.fluentcore.arm.models.HasName;
import com.azure.resourcemanager.storage.models.StorageAccount;
import com.azure.storage.blob.BlobClient;
import com.azure.storage.blob.BlobContainerClient;
import com.azure.storage.blob.BlobServiceClient;
import com.azure.storage.blob.BlobServiceClientBuilder;
import com.azure.storage.blob.models.BlobItem;
import com.azure.storage.blob.models.BlobListDetails;
import com.azure.storage.blob.models.ListBlobsOptions;
import com.azure.storage.file.datalake.DataLakeDirectoryClient;
import com.azure.storage.file.datalake.DataLakeFileClient;
import com.azure.storage.file.datalake.DataLakeFileSystemClient;
import com.azure.storage.file.datalake.DataLakeServiceClient;
import com.azure.storage.file.datalake.DataLakeServiceClientBuilder;
import com.azure.storage.file.datalake.models.AccessTier;
import com.azure.storage.file.datalake.models.FileSystemItem;
import com.azure.storage.file.datalake.models.PathAccessControl;
import com.azure.storage.file.datalake.models.PathAccessControlEntry;
import com.azure.storage.file.datalake.models.PublicAccessType;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import org.apache.jena.datatypes.xsd.XSDDateTime;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.vocabulary.RDF;
import org.garvora.AbstractCoreKosCollector;
import org.garvora.AzureKosTerms;
import org.garvora.CatalogIriMint;
import org.garvora.CollectorException;
import org.garvora.KosCollectorsTerms;
import org.garvora.KosTerms;
import org.garvora.azure.AzureBlob;
import org.garvora.azure.AzureContainer;
import org.garvora.azure.AzureResource;
import org.garvora.azure.AzureStorageAccount;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This collector catalogs HNS-enabled storage accounts in one subscription, with their containers,
 * blobs, ACLs and metadata, up to a resource limit.
 */
public class AdlsGen2Collector extends AbstractCoreKosCollector<AdlsGen2CollectorConfig> {

  private static final Logger log = LoggerFactory.getLogger(AdlsGen2Collector.class);
  static final String COLLECTOR_NAME = "ADLS";
  static final String COLLECTOR_CATEGORY = "Azure";
  /**
   * This default applies when the config sets no limit. MAX_RESOURCES_HARD_LIMIT is the ceiling
   * for configured values.
   */
  private static final int MAX_RESOURCES_DEFAULT_LIMIT = 10000;
  private static final int MAX_RESOURCES_HARD_LIMIT = 10000000;
  /**
   * This is the page size requested when listing blobs. Each page counts as one resource toward
   * the limit.
   */
  private static final int AZURE_PAGINATION_LIMIT = 2_000;
  /**
   * There is one Data Lake client per cataloged account.
   */
  private final List<DataLakeServiceClient> storageAccountClients;

  /**
   * This is assigned only as a side effect of getStorageAccountMap. generateAccountList reads it,
   * so the map must be built before the clients are generated.
   */
  private AzureResourceManager azureResourceManager;
  /**
   * This is keyed by account name and holds only HNS-enabled accounts, further limited to the
   * configured names when any are given. modelStorageAccount, modelContainer and modelBlob look up
   * every client's account name here and use the result directly.
   */
  private final Map<String, StorageAccount> storageAccountMap;


  /**
   * Constructor for ADLS Collector that takes Collector Config as input
   * @param config
   */
  public AdlsGen2Collector(AdlsGen2CollectorConfig config){
    // Validation runs before any credential or network call, so blank settings fail fast.
    validateInputArguments(config);
    // This order is required: getStorageAccountMap sets azureResourceManager, which
    // generateStorageAccountClients needs when no account names are configured.
    this.storageAccountMap = getStorageAccountMap(config);
    this.storageAccountClients = generateStorageAccountClients(config);
  }

  /**
   * Function returns the map of storage account names and HNS enabled storage accounts inside a subscription
   * @param config - Collector Config
   * @return Map containing Storage Account name as key and Storage account object as value
   */
  private Map<String, StorageAccount> getStorageAccountMap(AdlsGen2CollectorConfig config){

    AzureProfile azureProfile = getAzureProfile(config);
    TokenCredential tokenCredential = getTokenCredential(config, azureProfile);

    // The subscription comes from the profile built from the config.
    azureResourceManager = AzureResourceManager.configure().withLogLevel(HttpLogDetailLevel.BASIC).authenticate(
        tokenCredential, azureProfile).withDefaultSubscription();

    List<String> storageAccountList = config.getStorageAccountNames();
    // An empty name list means no name filter, so all HNS-enabled accounts are kept. toMap throws
    // on duplicate keys, but storage account names are unique, so each account gets one entry.
    return azureResourceManager.storageAccounts().list().stream().filter((StorageAccount storageAccount) -> storageAccount.isHnsEnabled() && (storageAccountList.size() == 0 || storageAccountList.contains(storageAccount.name()))).collect(
        Collectors.toMap(HasName::name, (storageAccount) -> storageAccount));

  }

  private AzureProfile getAzureProfile(AdlsGen2CollectorConfig config){
    return new AzureProfile(config.getTenantId(), config.getSubscriptionId(), AdlsGen2Utility.getAzureEnvironment());
  }

  /**
   * The authority host is taken from the profile's environment.
   */
  private TokenCredential getTokenCredential(AdlsGen2CollectorConfig config, AzureProfile azureProfile){
    ClientSecretCredentialBuilder credentialBuilder = new ClientSecretCredentialBuilder()
        .clientId(config.getClientId())
        .clientSecret(config.getClientSecret())
        .tenantId(config.getTenantId())
        .authorityHost(azureProfile.getEnvironment().getActiveDirectoryEndpoint());
    // Instance discovery is served by Azure's public sign-in host alone, so another host is used as given.
    if (!AzureEnvironment.AZURE.getActiveDirectoryEndpoint().equals(azureProfile.getEnvironment().getActiveDirectoryEndpoint())) {
      credentialBuilder.disableInstanceDiscovery();
    }
    return credentialBuilder.build();
  }

  /**
   * Constructor for ADLS Collector that takes the list of Azure Data Lake Storage clients, which allows user to configure them
   * @param storageAccountClients
   * @param config
   */
  public AdlsGen2Collector(List<DataLakeServiceClient> storageAccountClients, AdlsGen2CollectorConfig config){
    validateInputArguments(config);
    this.storageAccountMap = getStorageAccountMap(config);
    // The supplied clients are used as given, but storageAccountMap is still built from config.
    // A client whose account name is not a key in that map is skipped.
    this.storageAccountClients = storageAccountClients;
  }

  /**
   * Method to generate a list of Azure Data Lake Storage clients from the storage account names provided in the configuration.
   * @param config A configuration object containing service and storage account details
   * @return A list of DataLakeServiceClient objects, one for each storage account.
   */
  private List<DataLakeServiceClient> generateStorageAccountClients(AdlsGen2CollectorConfig config){
    List<DataLakeServiceClient> storageAccountClients = null;
    try{

      AzureProfile azureProfile = getAzureProfile(config);
      TokenCredential tokenCredential = getTokenCredential(config, azureProfile);
      // When no account names are configured, every HNS-enabled account in the subscription is
      // used. Otherwise the configured names are used as given, with blank entries dropped below.
      List<String> accountNameList = (config.getStorageAccountNames().isEmpty()) ? generateAccountList() : config.getStorageAccountNames();

      storageAccountClients = accountNameList.stream().filter(
          accountName -> !accountName.isBlank()).map(
          accountName -> new DataLakeServiceClientBuilder()
              .credential(tokenCredential)
              .endpoint(AdlsGen2Utility.getDfsEndpoint(accountName))
              .buildClient()
      ).collect(Collectors.toList());
    }catch (AzureException azureException){
      // An AzureException aborts construction with a CollectorException.
      throw new CollectorException("Unable to generate Data lake Client for subscription ID :"+config.getSubscriptionId()+", Ensure that given subscription ID is valid", azureException);
    }
    catch (Exception exception){
      // Any other failure aborts construction too.
      throw new CollectorException(logMessageHandler.handleErrorMessage(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Other, "Encountered error.", "See the log for more information.", exception), exception);
    }
    return storageAccountClients;
  }

  /**
   * Retrieves the names of all storage accounts in the specified Azure subscription with `isHnsEnabled` set to true.
   *
   * @return A list of storage account names.
   */
  private List<String> generateAccountList() throws NoSuchElementException {
    // A subscription without HNS-enabled accounts yields an empty name list.
    Optional<List<StorageAccount>> pagedStorageAccountList = Optional.of(azureResourceManager.storageAccounts().list().stream().filter(StorageAccount::isHnsEnabled).toList());
    return pagedStorageAccountList.orElseThrow(() -> new NoSuchElementException("No storage Account name found for Subscription Id : "+azureResourceManager.getCurrentSubscription())).stream().map(HasName::name).toList();
  }

  /**
   * This method contains the driver logic of the ADLS Gen2 Package and is responsible for orchestrating the overall process. It creates a
   * {@link AzureKosTerms.StatefulGenerator statefulGenerator}, which is then passed to
   * various other methods to perform specific tasks related to ADLS V2.
   *
   * @param config The configuration to use for the collector.
   * @param catalogIriMint A {@link CatalogIriMint} to use for the catalog.
   */
  @Override
  protected void collectDetail(AdlsGen2CollectorConfig config, CatalogIriMint catalogIriMint) {
    AzureKosTerms.StatefulGenerator statefulGenerator = AzureKosTerms.statefulGenerator(this.catalogModel, config.getIriBase());
    // The limit resolves as follows: unset gives 10000, a value over 10000000 is clamped to
    // 10000000 with a warning, and anything else is used as given. A value of 0 or less stops the
    // loop below before any account is modeled.
    int maxResources = MAX_RESOURCES_DEFAULT_LIMIT;

    if(config.getMaxResourceLimit() != null){
      if(config.getMaxResourceLimit() > MAX_RESOURCES_HARD_LIMIT){
        log.warn(logMessageHandler.handleWarningMessage(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Other, "The maximum value for the max resources limit is 10000000"));
        maxResources = MAX_RESOURCES_HARD_LIMIT;
      }
      else {
        maxResources = config.getMaxResourceLimit();
      }
    }

    try{
      int totalResources = 0;
      // The limit is checked only before each account and after each container. The running total
      // can therefore end slightly past maxResources.
      for(int index = 0; index < storageAccountClients.size() && totalResources < maxResources; index++){
        //begin modeling for storage account
        DataLakeServiceClient storageAccountClient = storageAccountClients.get(index);
        // A configured name that the subscription lacks, or whose account has no hierarchical
        // namespace, has no entry in storageAccountMap and is skipped.
        if (!storageAccountMap.containsKey(storageAccountClient.getAccountName())) {
          log.warn(logMessageHandler.handleWarningMessage("No storage account with a hierarchical namespace named " + storageAccountClient.getAccountName() + " in the subscription; it is skipped."));
          continue;
        }
        AzureStorageAccount azureStorageAccount = modelStorageAccount(config, statefulGenerator, storageAccountClient);
        // The storage account itself counts as one resource.
        totalResources++;

        //begin iterating and cataloging containers inside storage account
        Optional<PagedIterable<FileSystemItem>> fileSystemItems = Optional.ofNullable(storageAccountClient.listFileSystems());
        // A null or empty container listing only logs a warning. The account is still emitted
        // below.
        if (fileSystemItems.isPresent() && fileSystemItems.get().iterator().hasNext()){
          for(FileSystemItem container : fileSystemItems.get()){
            // The returned count is one for the container plus one per listed page of up to
            // AZURE_PAGINATION_LIMIT blobs, not one per blob. For example, a container with 4500
            // blobs gives pages of 2000, 2000 and 500 and returns 4.
            totalResources = totalResources + catalogContainer(config, statefulGenerator,azureStorageAccount, storageAccountClient, container, maxResources, totalResources);
            if(totalResources >= maxResources){
              log.warn(logMessageHandler.handleWarningMessage(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Other, "The maximum number of resources has been reached, beyond this no more Container or Blobs will be harvested."));
              break;
            }
          }
        }
        else {
          log.warn(logMessageHandler.handleWarningMessage("No container found inside Storage account :"+storageAccountClient.getAccountName()));
        }
        // The account is emitted after its containers so that every organizesStoredObjectsInto
        // link is already present. This still happens when the limit stopped the container loop
        // early.
        azureStorageAccount.addToCatalog(getCatalogResource()).emit();
      }
    }
    catch (Exception exception){
      // Any exception ends the whole harvest. Resources emitted before the failure stay in the
      // catalog.
      log.warn(logMessageHandler.handleErrorMessage(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Other, "An error occurred while cataloging. The collected metadata may be incomplete.", "See the log for more information.", exception),exception);
    }
  }

  /**
   * Model storage account in KOS
   * @param config - the config to use for the services collector
   * @param generator - the stateful generator used to create resources
   * @param storageAccountClient -  The Azure Data Lake Storage client for the storage account to be cataloged
   * @return an instance of {@link AzureStorageAccount} resource and returns the modelled storage account.
   */
  private AzureStorageAccount modelStorageAccount(AdlsGen2CollectorConfig config, AzureKosTerms.StatefulGenerator generator, DataLakeServiceClient storageAccountClient){

    StorageAccount storageAccount = storageAccountMap.get(storageAccountClient.getAccountName());
    log.info(logMessageHandler.handleCollectorStatusMessage("Cataloging Storage Account with  Id : "+storageAccount.id()));

    // The creation time is converted to a Calendar in the JVM default zone for XSDDateTime, with
    // the instant unchanged.
    Date storageAccountCreationDate = Date.from(storageAccount.creationTime().toInstant());
    Calendar storageAccountCreationCalendar = Calendar.getInstance();
    storageAccountCreationCalendar.setTime(storageAccountCreationDate);

    // The storage account's resource id serves as both the generated resource key and localId.
    // Container and blob ids extend it.
    AzureStorageAccount azureStorageAccount = generator.generateAzureStorageAccount(config.getContext(), config.getSubContext(), storageAccount.id());
    azureStorageAccount.regionName(storageAccount.regionName()).resourceGroupName(storageAccount.resourceGroupName()).subscriptionId(config.getSubscriptionId()).created(new XSDDateTime(storageAccountCreationCalendar)).localId(storageAccount.id()).title(storageAccount.name());

    // storage account kind
    azureStorageAccount.hasStorageAccountKind(getStorageAccountKindResource(storageAccount));

    // storage account status
    azureStorageAccount.hasAccountStatus(getStorageAccountStatusResource(storageAccount));

    // storage account provisioning state
    azureStorageAccount.hasProvisioningState(getStorageAccountProvisioningStateResource(storageAccount));

    // add azure access tier to storage account
    azureStorageAccount.hasAccessTier(getStorageAccessTierResource(storageAccount));

    //add metadata for storage account
    collectMetadata(azureStorageAccount, storageAccount.tags(), storageAccount.name());
    return azureStorageAccount;
  }

  /**
   * Maps an {@link StorageAccount} to its corresponding {@link AzureKosTerms} and defaults to null
   * and logs the warning accordingly.
   *
   * @param storageAccount an Azure storage account
   * @return the corresponding AzureKosTerms storageAccountKind
   */
  private Resource getStorageAccountKindResource(StorageAccount storageAccount){
    Resource storageAccountKind = null;
    // The kind is matched by its string form. An unknown kind leaves the resource null, and that
    // null is still passed to hasStorageAccountKind.
    switch (storageAccount.kind().toString()){
      case "Storage" -> storageAccountKind = AzureKosTerms.Storage;
      case "StorageV2" -> storageAccountKind = AzureKosTerms.StorageV2;
      case "BlobStorage" -> storageAccountKind = AzureKosTerms.BlobStorage;
      case "FileStorage" -> storageAccountKind = AzureKosTerms.FileStorage;
      // The Azure kind "BlockBlobStorage" maps to the differently named term BlobBlockStorage.
      case "BlockBlobStorage" -> storageAccountKind = AzureKosTerms.BlobBlockStorage;
      default -> log.warn(logMessageHandler.handleWarningMessage("Unknown Account Kind "+ storageAccount.kind().toString()+" encountered for storage account " + storageAccount.name()));
    }
    return storageAccountKind;
  }

  /**
   * Maps an {@link StorageAccount} to its corresponding {@link AzureKosTerms} and defaults to null
   * and logs the warning accordingly.
   *
   * @param storageAccount an Azure storage account
   * @return the corresponding AzureKosTerms storageAccountStatus
   */
  private Resource getStorageAccountStatusResource(StorageAccount storageAccount){
    Resource storageAccountStatus = null;
    // Only the primary location's status is mapped; any other value yields null.
    switch (storageAccount.accountStatuses().primary()){
      case AVAILABLE -> storageAccountStatus = AzureKosTerms.AccountAvailable;
      case UNAVAILABLE -> storageAccountStatus = AzureKosTerms.AccountUnavailable;
      default -> log
          .warn(logMessageHandler.handleWarningMessage(
              "Unknown Account Status " + storageAccount.accountStatuses().primary().toString()
                  + " encountered for storage account " + storageAccount.name()));
    }
    return storageAccountStatus;
  }

  /**
   * Maps an {@link StorageAccount} to its corresponding {@link AzureKosTerms} and defaults to null
   * and logs the warning accordingly.
   *
   * @param storageAccount an Azure storage account
   * @return the corresponding AzureKosTerms storageAccountProvisioningState
   */
  private Resource getStorageAccountProvisioningStateResource(StorageAccount storageAccount) {
    Resource storageAccountProvisioningState = null;
    // Only these three states are mapped; any other state yields null with a warning.
    switch (storageAccount.provisioningState()){
      case CREATING -> storageAccountProvisioningState = AzureKosTerms.Creating;
      case RESOLVING_DNS -> storageAccountProvisioningState = AzureKosTerms.ResolvingDns;
      case SUCCEEDED -> storageAccountProvisioningState = AzureKosTerms.Succeeded;
      default -> log
          .warn(logMessageHandler.handleWarningMessage(
              "Unknown Provision State " + storageAccount.provisioningState().toString()
                  + " encountered for storage account " + storageAccount.name()));
    }
    return storageAccountProvisioningState;
  }

  /**
   * Maps an {@link StorageAccount} to its corresponding {@link AzureKosTerms} and defaults to null
   * and logs the warning accordingly.
   *
   * @param storageAccount an Azure storage account
   * @return the corresponding AzureKosTerms storageAccessTier
   */
  private Resource getStorageAccessTierResource(StorageAccount storageAccount) {
    Resource storageAccessTier = null;
    // Only these three account tiers are mapped; any other tier yields null with a warning.
    switch (storageAccount.accessTier()){
      case HOT -> storageAccessTier = AzureKosTerms.Hot;
      case COOL -> storageAccessTier = AzureKosTerms.Cool;
      case PREMIUM -> storageAccessTier = AzureKosTerms.Premium;
      default -> log
          .warn(logMessageHandler.handleWarningMessage(
              "Unknown Access Tier State" + storageAccount.accessTier() + " encountered for storage account "
                  + storageAccount.name()));
    }
    return storageAccessTier;
  }

  /**
   * Model ADLS Container under the storage Account
   * @param config - the config to use for the services collector
   * @param generator - the stateful generator used to create resources
   * @param azureStorageAccount - The AzureStorageAccount Resource to which the modeled container is added
   * @param storageAccountClient -  The Azure Data Lake Storage client for the storage account containing the Container to be cataloged
   * @param container - Container to be modeled in KOS
   * @param maxResources - Maximum number of resources to include in the catalog. MAX_RESOURCES_HARD_LIMIT is a hard limit for this value
   * @param totalResources Total number of resources modeled before this container
   * @return The number of resources either container or blob modeled while cataloging the provided container
   */
  private int catalogContainer(AdlsGen2CollectorConfig config, AzureKosTerms.StatefulGenerator generator, AzureStorageAccount azureStorageAccount, DataLakeServiceClient storageAccountClient, FileSystemItem container, int maxResources, int totalResources){
    int currentResourceCount = 0;
    try{
      log.info(logMessageHandler.handleCollectorStatusMessage("Cataloging container "+ container.getName() +" in storage account: "+storageAccountClient.getAccountName()));
      // The container name is used as the Data Lake file system name.
      DataLakeFileSystemClient fileSystemClient = storageAccountClient.getFileSystemClient(container.getName());

      //begin modeling for container
      AzureContainer azureContainer = modelContainer(config, generator, fileSystemClient, container);
      collectMetadata(azureContainer, fileSystemClient.getProperties().getMetadata(), container.getName());
      // The container is linked to the account before its blobs are listed, so the link exists
      // even if listing fails.
      azureStorageAccount.organizesStoredObjectsInto(azureContainer);
      currentResourceCount++;

      //iterate all the blobs in the container
      String endpoint = AdlsGen2Utility.getBlobEndpoint(fileSystemClient.getAccountName());
      // This builds a separate credential for the blob endpoint on every container.
      TokenCredential clientSecretCredential = getTokenCredential(config, getAzureProfile(config));
      BlobServiceClient blobServiceClient = new BlobServiceClientBuilder().credential(clientSecretCredential).endpoint(endpoint).buildClient();
      BlobContainerClient blobContainerClient = blobServiceClient.getBlobContainerClient(container.getName());
      BlobListDetails blobListDetails = new BlobListDetails().setRetrieveMetadata(true);
      // Metadata is fetched with the listing so that no per-blob request is needed. Pages hold at
      // most 2000 blobs.
      ListBlobsOptions listBlobOptions = new ListBlobsOptions().setDetails(blobListDetails).setMaxResultsPerPage(AZURE_PAGINATION_LIMIT);

      Optional<Iterable<PagedResponse<BlobItem>>> blobPages = Optional.ofNullable(blobContainerClient.listBlobs(listBlobOptions, null).iterableByPage());
      if(blobPages.isPresent()){
        for(PagedResponse<BlobItem> blobItemPage : blobPages.get()){
          // The page is counted before the limit check, so the page that trips the limit is
          // skipped whole but still counted. With maxResources 10 and 8 resources before this
          // container, the container makes 1, the first page makes 2 (8+2 is not over 10), and the
          // second page makes 3 (8+3 > 10) and breaks. That returns 3 for a running total of 11.
          currentResourceCount ++;
          if(maxResources < currentResourceCount + totalResources){
            break;
          }
          blobItemPage.getElements().stream().forEach(blob -> {
            //begin modeling for blob
            AzureBlob azureBlob = modelBlob(config, generator, fileSystemClient, blobContainerClient.getBlobClient(blob.getName()), blob);
            azureContainer.containsBlob(azureBlob);
            collectMetadata(azureBlob, blob.getMetadata(), blob.getName());
            // Each blob is emitted as soon as it is modeled rather than held until the container
            // is done.
            azureBlob.addToCatalog(getCatalogResource()).emit();
          });
        }
      }
      // The container is emitted only after all its blobs so that every containsBlob link is
      // included.
      azureContainer.addToCatalog(getCatalogResource()).emit();
    }
    catch (AzureException exception){
      log.warn(logMessageHandler.handleErrorMessage(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Other, "Unable to catalog container "+ container.getName(), "See the log for more information.", exception),exception);
    }
    return currentResourceCount;
  }

  /**
   * Utility Method that models Azure Container under the Data Lake Storage
   * @param config - the config to use for the services collector
   * @param generator - the stateful generator used to create resources
   * @param fileSystemClient- ADLS File System Client for container
   * @param container - Container to be modeled in KOS
   * @return the modelled Container
   */
  private AzureContainer modelContainer(AdlsGen2CollectorConfig config, AzureKosTerms.StatefulGenerator generator,
                                        DataLakeFileSystemClient fileSystemClient, FileSystemItem container) {

    StorageAccount storageAccount = storageAccountMap.get(fileSystemClient.getAccountName());
    // The container id is the account resource id plus "/" plus the file system name, so it is
    // unique across accounts. It is also used as localId.
    String uniqueContainerId = storageAccount.id()+"/"+fileSystemClient.getFileSystemName();

    Date containerLastModified = Date.from(fileSystemClient.getProperties().getLastModified().toInstant());
    Calendar containerLastModifiedCalendar = Calendar.getInstance();
    containerLastModifiedCalendar.setTime(containerLastModified);

    AzureContainer azureContainer = generator.generateAzureContainer(config.getContext(), config.getSubContext(), uniqueContainerId);
    azureContainer.entityTag(fileSystemClient.getProperties().getETag()).subscriptionId(config.getSubscriptionId())
        .localId(uniqueContainerId)
        .title(container.getName())
        .lastModified(new XSDDateTime(containerLastModifiedCalendar));

    //add public access type to container
    azureContainer.hasAccessLevel(getPublicAccessResource(container));

    //add ACL list to container model
    addAclToResource(azureContainer, fileSystemClient, "", false);
    return azureContainer;
  }

  /**
   * Retrieves the corresponding AzureKosTerms enum for the public access type of a {@link FileSystemItem} Container.
   * If the public access type is null, the enum defaults to {@link AzureKosTerms#Private}.
   * If the public access type matches the container, the enum defaults to {@link AzureKosTerms#Container}.
   * If the public access type matches the blob, the enum defaults to {@link AzureKosTerms#Blob}.
   * If the public access type is unknown, the enum defaults to null and logs a warning accordingly.
   *
   * @param the {@link FileSystemItem} to retrieve the public access type from
   * @return the corresponding AzureKosTerms enum for the public access type
   */
  private Resource getPublicAccessResource(FileSystemItem container) {
    PublicAccessType containerPublicAccess = container.getProperties().getPublicAccess();
    Resource containerPublicAccessResource = null;
    // A null public access type means the container has no anonymous access and maps to Private.
    // Other values are matched by their string form.
    if(containerPublicAccess == null) {
      containerPublicAccessResource = AzureKosTerms.Private;
    } else if(containerPublicAccess.toString().equals("container")) {
      containerPublicAccessResource = AzureKosTerms.Container;
    } else if(containerPublicAccess.toString().equals("blob")) {
      containerPublicAccessResource = AzureKosTerms.Blob;
    } else {
      log.warn(logMessageHandler.handleWarningMessage("Unknown Access Level " + container.getProperties().getPublicAccess() + " encountered for container " + container.getName()));
    }
    return containerPublicAccessResource;
  }

  /**
   * Method that collects and adds the ENTIRE ACL list to the resource against which the ACL is applied. If the resource is
   * a container then filename will be empty and isBlobAcl is set to False. If the resource is a blob then there is filename
   * and isBlobAcl is set to True.
   * @param azureResource - the Azure resource being cataloged. It can be Container or Blob
   * @param fileSystemClient - The DataLakeFileSystemClient for the Azure resource
   * @param filename - The file name of the blob whose ACLs need to be collected. It is empty when container ACLs have to extracted.
   * @param isBlobAcl - It is a flag that represents when Blob ACL is being extracted it is set to true, when container ACL is being extracted it is set to false.
   */
  private void addAclToResource(AzureResource azureResource, DataLakeFileSystemClient fileSystemClient, String filename, Boolean isBlobAcl){

    try{
      // An empty path addresses the root directory of the file system. Its ACL is the container's
      // ACL, and blob paths are resolved relative to it.
      DataLakeDirectoryClient directoryClient = fileSystemClient.getDirectoryClient("");
      PathAccessControl accessControl;
      if(isBlobAcl) {
        log.info(logMessageHandler.handleCollectorStatusMessage("Cataloging ACL of Blob: " + filename));
        DataLakeFileClient fileClient = directoryClient.getFileClient(filename);
        accessControl = fileClient.getAccessControl();

      } else{
        log.info(logMessageHandler.handleCollectorStatusMessage("Cataloging ACL of Container :"+fileSystemClient.getFileSystemName()));
        accessControl = directoryClient.getAccessControl();
      }

      // A null ACL list adds no AccessControlList node at all.
      Optional<List<PathAccessControlEntry>> fileAccessControlList = Optional.ofNullable(accessControl.getAccessControlList());
      if(fileAccessControlList.isPresent()) {
        Resource aclResource = catalogModel.createResource();
        catalogModel.add(aclResource, RDF.type, AzureKosTerms.AccessControlList);
        azureResource.hasAcl(aclResource);

        fileAccessControlList.get().forEach(acl -> {
          Resource userResource = catalogModel.createResource();
          // Each entry is read in the three-part form type:id:permissions, after the "default:"
          // prefix of a default entry. For "user::rwx" the split gives ["user", "", "rwx"]; the
          // empty id is replaced by the path owner, giving "user:<owner>", and for "group::r-x" by
          // the path's owning group, giving "group:<group>". "other" and "mask" entries keep only
          // their type name. A default entry keeps its prefix, e.g. "default:user:<owner>".
          String scope = acl.isInDefaultScope() ? "default:" : "";
          String[] userAndPermission = acl.toString().substring(scope.length()).split(":");
          String owner = userAndPermission[0].equals("group") ? accessControl.getGroup() : accessControl.getOwner();
          String userId = (userAndPermission[1].isEmpty()) ? owner : userAndPermission[1];
          String user = scope + ((userAndPermission[0].equals("other") || userAndPermission[0].equals("mask")) ? userAndPermission[0] : userAndPermission[0] + ":" + userId);

          catalogModel.add(userResource, RDF.type, AzureKosTerms.AzureUserGroup);
          addNullableStringLiteralToModel(userResource, AzureKosTerms.userGroupName, user);
          catalogModel.add(aclResource, AzureKosTerms.specifiesAccessFor, userResource);
          // The permission part is read as three fixed positions with '-' for an absent right. For
          // example, "r-x" adds read and execute but not write.
          char[] permissions = userAndPermission[2].toCharArray();
          // read write execute
          if(permissions[0] == 'r') {
            catalogModel.add(userResource, AzureKosTerms.hasReadPermission, AzureKosTerms.Read);
          }
          if(permissions[1] == 'w') {
            catalogModel.add(userResource, AzureKosTerms.hasWritePermission, AzureKosTerms.Write);
          }
          if(permissions[2] == 'x') {
            catalogModel.add(userResource, AzureKosTerms.hasExecutePermission, AzureKosTerms.Execute);
          }
        });
      }
    } catch (Exception exception){
      log.warn(logMessageHandler.handleErrorMessage(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Other, "Exception occurred while cataloging ACL", "See the log for more information.", exception),exception);
    }
  }
  /**
   * Utility Method that models Azure Blob under the Azure Container
   * @param config - the config to use for the services collector
   * @param generator - the stateful generator used to create resources
   * @param fileSystemClient- ADLS FileSystemClient for the container to be cataloged
   * @param blobClient- ADLS BlobClient for the blob to be cataloged
   * @param blobItem - Blob to be modeled in KOS
   * @return the modelled Blob
   */
  private AzureBlob modelBlob(AdlsGen2CollectorConfig config, AzureKosTerms.StatefulGenerator generator,
                              DataLakeFileSystemClient fileSystemClient, BlobClient blobClient, BlobItem blobItem) {
    StorageAccount storageAccount = storageAccountMap.get(fileSystemClient.getAccountName());
    // The blob id is the account resource id, then the container, then the full blob path, joined
    // by "/". It is also used as localId.
    String uniqueBlobId = storageAccount.id()+"/"+blobClient.getContainerName()+ "/"+blobClient.getBlobName();

    log.info(logMessageHandler.handleCollectorStatusMessage("Cataloging Blob with Id : "+ uniqueBlobId));

    Date blobCreationDate = Date.from(blobItem.getProperties().getCreationTime().toInstant());
    Calendar blobCreationDateCalendar = Calendar.getInstance();
    blobCreationDateCalendar.setTime(blobCreationDate);

    Date blobLastModified = Date.from(blobItem.getProperties().getLastModified().toInstant());
    Calendar blobLastModifiedCalendar = Calendar.getInstance();
    blobLastModifiedCalendar.setTime(blobLastModified);

    // The title is the last path segment. For example, "raw/2020/data.csv" gives "data.csv".
    String[] blobName = blobItem.getName().split("/");
    AzureBlob azureBlob = null;
    try {
      azureBlob = generator.generateAzureBlob(config.getContext(), config.getSubContext(), uniqueBlobId);
      azureBlob.filePath(fileSystemClient.getFileSystemName()+"/"+blobItem.getName())
          .fileUrl(new URI(blobClient.getBlobUrl()))
          .contentLength(blobItem.getProperties().getContentLength())
          .blobEntityTag(blobItem.getProperties().getETag())
          .subscriptionId(config.getSubscriptionId())
          .title(blobName[blobName.length-1])
          .created(new XSDDateTime(blobCreationDateCalendar))
          .lastModified(new XSDDateTime(blobLastModifiedCalendar))
          .localId(uniqueBlobId);
      //lease state
      azureBlob.hasLease(getBlobLeaseStateResource(blobItem));

      //blob type
      azureBlob.hasBlobType(getBlobTypeResource(blobItem));

      // add indicator for azure access tier
      azureBlob.hasAccessTier(getBlobAccessTierResource(blobItem));

      //add ACL list to blob model - isBlobAcl is true
      addAclToResource(azureBlob, fileSystemClient, blobItem.getName(), true);

    } catch (URISyntaxException exception) {
      // On either failure the blob returned is whatever was built so far. It is null if
      // generateAzureBlob itself threw.
      log.warn(logMessageHandler.handleErrorMessage("URI extracted for"+ blobName[blobName.length-1] +"of container "+ fileSystemClient.getFileSystemName()
          + "in storage account "+blobClient.getAccountName()+"is not in correct format ", exception), exception);
    } catch (Exception exception) {
      log.warn(logMessageHandler.handleErrorMessage("Encountered error while creating instance of blob generator for Blob: " + blobName[blobName.length-1], exception), exception);
    }
    return azureBlob;
  }

  /**
   * Retrieves the corresponding AzureKosTerms enum for the lease state of a {@link BlobItem}.
   * If the lease state is available, the enum defaults to {@link AzureKosTerms#Available}.
   * If the lease state is leased, the enum defaults to {@link AzureKosTerms#Leased}.
   * If the lease state is expired, the enum defaults to {@link AzureKosTerms#Expired}.
   * If the lease state is breaking, the enum defaults to {@link AzureKosTerms#Breaking}.
   * If the lease state is broken, the enum defaults to {@link AzureKosTerms#Broken}.
   * If the lease state is unknown, the enum defaults to null and logs a warning accordingly.
   *
   * @param the {@link BlobItem} to retrieve the lease state from
   * @return the corresponding AzureKosTerms enum for the lease state
   */
  private Resource getBlobLeaseStateResource(BlobItem blobItem) {
    Resource blobLeaseState = null;
    switch (blobItem.getProperties().getLeaseState()) {
      case AVAILABLE -> blobLeaseState = AzureKosTerms.Available;
      case LEASED -> blobLeaseState = AzureKosTerms.Leased;
      case EXPIRED -> blobLeaseState = AzureKosTerms.Expired;
      case BREAKING -> blobLeaseState = AzureKosTerms.Breaking;
      case BROKEN -> blobLeaseState = AzureKosTerms.Broken;
      default -> log
          .warn(logMessageHandler.handleWarningMessage(
              "Unknown lease state " +blobItem.getProperties().getLeaseState()+ " encountered for blob " + blobItem.getName()));
    }
    return blobLeaseState;
  }

  /**
   * Retrieves the corresponding AzureKosTerms enum for the blob type state of a {@link BlobItem}.
   * If the blob type state is block blob, the enum defaults to {@link AzureKosTerms#Block}.
   * If the blob type state is page blob, the enum defaults to {@link AzureKosTerms#Page}.
   * If the blob type state is append blob, the enum defaults to {@link AzureKosTerms#Append}.
   * If the blob type state is unknown, the enum defaults to null and logs a warning accordingly.
   *
   * @param the {@link BlobItem} to retrieve the blob type state from
   * @return the corresponding AzureKosTerms enum for the blob type state
   */
  private Resource getBlobTypeResource(BlobItem blobItem) {
    Resource blobTypeState = null;
    switch (blobItem.getProperties().getBlobType()){
      case BLOCK_BLOB -> blobTypeState = AzureKosTerms.Block;
      case PAGE_BLOB -> blobTypeState = AzureKosTerms.Page;
      case APPEND_BLOB -> blobTypeState = AzureKosTerms.Append;
      default -> log
          .warn(logMessageHandler.handleWarningMessage(
              "Unknown blob type state " + blobItem.getProperties().getBlobType() + " encountered for Blob " + blobItem.getName()));
    }
    return blobTypeState;
  }

  /**
   * Retrieves the corresponding AzureKosTerms enum for the access tier of a {@link BlobItem}.
   * If the access tier is hot, the enum defaults to {@link AzureKosTerms#Hot}.
   * If the access tier is cool, the enum defaults to {@link AzureKosTerms#Cool}.
   * If the access tier is archive, the enum defaults to {@link AzureKosTerms#Archive}.
   * If the access tier is unknown, the enum defaults to null and logs a warning accordingly.
   * A blob without an access tier (a page or append blob) gives null.
   *
   * @param the {@link BlobItem} to retrieve the access tier from
   * @return the corresponding AzureKosTerms enum for the access tier
   */
  private Resource getBlobAccessTierResource(BlobItem blobItem) {
    Resource blobAccessTier = null;
    if(blobItem.getProperties().getAccessTier() == null) {
      return null;
    }
    // The blob listing's access tier and the imported AccessTier are different types, so they are
    // compared through their string forms.
    if(blobItem.getProperties().getAccessTier().toString().equals(AccessTier.HOT.toString())) {
      blobAccessTier = AzureKosTerms.Hot;
    } else if(blobItem.getProperties().getAccessTier().toString().equals(AccessTier.COOL.toString())) {
      blobAccessTier = AzureKosTerms.Cool;
    } else if(blobItem.getProperties().getAccessTier().toString().equals(AccessTier.ARCHIVE.toString())) {
      blobAccessTier = AzureKosTerms.Archive;
    } else {
      log.warn(logMessageHandler.handleWarningMessage("Unknown Access Tier state " + blobItem.getProperties().getAccessTier() + " encountered for blob " + blobItem.getName()));
    }
    return blobAccessTier;
  }

  /**
   * Collects the metadata corresponding to an azureResource
   * @param azureResource  - the Azure resource being cataloged
   * @param metadata -  a metadata key in string and metadata value in string format
   * @param resourceName -  name of the resource
   */
  private void collectMetadata(AzureResource azureResource, Map<String, String> metadata, String resourceName){
    // Null or empty metadata only logs a warning and adds no key-value pairs.
    if(metadata == null || metadata.size() == 0){
      log.warn(logMessageHandler.handleWarningMessage("Metadata is empty for : "+resourceName));
    }
    else {
      // Each entry becomes its own KeyValuePair node attached to the resource.
      metadata.forEach((key, value) -> {
        Resource keyValuePair = catalogModel.createResource();
        catalogModel.add(keyValuePair, RDF.type, KosTerms.KeyValuePair);
        catalogModel.add(keyValuePair, KosTerms.keyValuePairKey,key);
        catalogModel.add(keyValuePair, KosTerms.keyValuePairValue, value);
        azureResource.hasKeyValuePair(keyValuePair);
      });
    }
  }

  /**
   *
   * @return the Name of the Collector
   */
  @Override
  protected String getCollectorName() {
    return COLLECTOR_NAME;
  }

  /**
   *
   * @return the Category name of the Collector
   */
  @Override
  protected String getCollectorCategory() {
    return COLLECTOR_CATEGORY;
  }

  /**
   * Validates the input arguments for the AdlsGen2 collector configuration.
   *
   * This method checks if any of the required fields are blank or empty, and throws an
   * IllegalArgumentException with an appropriate message if any issues are found.
   *
   * @param config The AdlsGen2 collector configuration to be validated.
   * @throws IllegalArgumentException If any required field is blank or empty.
   */
  private void validateInputArguments(AdlsGen2CollectorConfig config){
    // All blank fields are reported together. For example, a blank clientId and tenantId give
    // "--clientId can not be left blank ,--tenantId can not be left blank".
    StringJoiner validationMessage = new StringJoiner(" ,");

    if(config.getClientId().isBlank()) {
      validationMessage.add("--clientId can not be left blank");
    }
    if(config.getClientSecret().isBlank()) {
      validationMessage.add("--clientSecret can not be left blank");
    }
    if(config.getTenantId().isBlank()) {
      validationMessage.add("--tenantId can not be left blank");
    }
    if(config.getSubscriptionId().isBlank())  {
      validationMessage.add("--subscriptionId can not be left blank");
    }
    // A non-blank message means at least one required field was blank.
    if(!validationMessage.toString().isBlank()) {
      throw new IllegalArgumentException(validationMessage.toString());
    }
  }
}
