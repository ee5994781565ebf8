<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>SGD - Importar PDF</title></head>
<body>
<h1>Importar PDF del documento <s:property value="selectDocumento"/></h1>
<s:fielderror/>
<s:form action="SelecFichero_upload" method="post" enctype="multipart/form-data">
	<s:hidden name="selectDocumento"/>
	<s:hidden name="selectCarpeta"/>
	<p>Fichero PDF: <s:file name="upload" accept="application/pdf"/></p>
	<button type="submit" name="selectAccion" value="Importar">Importar</button>
	<button type="submit" name="selectAccion" value="Cancelar">Cancelar</button>
</s:form>
</body>
</html>
